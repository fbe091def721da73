// Stand-in for the host's import of settings from another configuration at the first start; the host sets what was imported.
package com.intellij.openapi.application

import java.nio.file.Path

object ConfigImportHelper {
  /** The configuration directory the settings of this start were imported from, if any. */
  @Volatile
  var importedFrom: Path? = null

  @JvmStatic
  fun isConfigImported(): Boolean = importedFrom != null
}

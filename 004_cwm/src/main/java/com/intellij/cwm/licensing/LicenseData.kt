package com.intellij.cwm.licensing

import com.intellij.ide.plugins.PluginManagerCore

/** The licence keys of the collaboration features: the product codes that the loaded plug-ins declare. */
object LicenseData {
  fun getKeys(): List<String> = PluginManagerCore.getPlugins().mapNotNull { it.productCode }

  /** The key in use: the first one declared, or null when none is. */
  fun getActiveKey(): String? = getKeys().firstOrNull()
}

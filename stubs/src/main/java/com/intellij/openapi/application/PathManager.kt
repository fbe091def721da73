// Stand-in for the host's installation paths: the home is the working directory, the configuration lives under it.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getHomePath(): String = Path.of("").toAbsolutePath().toString()

  @JvmStatic
  fun getConfigDir(): Path = Path.of(getHomePath(), "config")
}

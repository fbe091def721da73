// Stand-in for the host's installation paths: the home is the working directory, the configuration and logs live under it (the log folder can be set with host.log.path).
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getHomePath(): String = Path.of("").toAbsolutePath().toString()

  @JvmStatic
  fun getConfigDir(): Path = Path.of(getHomePath(), "config")

  /** The configuration directory the program was started with. */
  @JvmStatic
  fun getOriginalConfigDir(): Path = getConfigDir()

  @JvmStatic
  fun getLogDir(): Path = System.getProperty("host.log.path")?.let { Path.of(it) } ?: Path.of(getHomePath(), "log")

  @JvmStatic
  fun getLogPath(): String = getLogDir().toString()
}

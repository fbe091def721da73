package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path

/**
 * Checks the host's installation directory before it starts serving clients.
 */
internal object CustomInstallPathHelper {
  private val LOG = Logger.getInstance(CustomInstallPathHelper::class.java)

  /** Warns when the installation directory is missing or cannot be written to. */
  fun checkPath() {
    val home = Path.of(PathManager.getHomePath())
    when {
      !Files.isDirectory(home) -> LOG.warn("Installation directory $home does not exist")
      !Files.isWritable(home) -> LOG.warn("Installation directory $home is not writable")
    }
  }
}

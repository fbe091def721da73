package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.copyToRecursively
import kotlin.io.path.exists

/**
 * Copies the client's log folder into a new temporary folder named after [project] and returns that folder.
 */
@OptIn(kotlin.io.path.ExperimentalPathApi::class)
internal suspend fun collectLocalLogs(project: Project): Path = withContext(Dispatchers.IO) {
  val target = Files.createTempDirectory("client-logs-" + project.name.replace(Regex("[^A-Za-z0-9._-]"), "_") + "-")
  val logDir = PathManager.getLogDir()
  if (logDir.exists()) {
    logDir.copyToRecursively(target.resolve(logDir.fileName.toString()), followLinks = false, overwrite = false)
  }
  target
}

// Stand-in for the host's processing of a command line handed to a running instance: a starter named by the first argument handles it, else the path is opened as a project.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.future.future
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

class CommandLineProcessorResult(val project: Project?, val future: CompletableFuture<CliResult>)

object CommandLineProcessor {
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val starter = args.firstOrNull()?.let(ApplicationStarter::findStarter)
    if (starter != null && starter.canProcessExternalCommandLine()) {
      val app = ApplicationManager.getApplication() as ApplicationImpl
      return CommandLineProcessorResult(null, app.coroutineScope.future { starter.processExternalCommandLine(args, currentDirectory) })
    }
    val path = args.firstOrNull() ?: return CommandLineProcessorResult(null, CompletableFuture.completedFuture(CliResult.OK))
    val dir = currentDirectory?.let { Path.of(it).resolve(path) } ?: Path.of(path)
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())
    return CommandLineProcessorResult(project, CompletableFuture.completedFuture(CliResult.OK))
  }
}

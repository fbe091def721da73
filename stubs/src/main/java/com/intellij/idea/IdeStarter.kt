// Stand-in for the host's default starter: tells the lifecycle listeners that the frame is there and opens the project named by the first argument, if it is a directory.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Files
import java.nio.file.Path

open class IdeStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean get() = false

  override suspend fun start(args: List<String>) {
    val app = ApplicationManager.getApplication() as ApplicationImpl
    openProjectIfNeeded(args, app, app.coroutineScope, app.messageBus.syncPublisher(AppLifecycleListener.TOPIC))
  }

  protected open suspend fun openProjectIfNeeded(args: List<String>, app: Application, coroutineScope: CoroutineScope,
                                                 publisher: AppLifecycleListener) {
    publisher.appFrameCreated(args)
    args.firstOrNull()?.takeIf { Files.isDirectory(Path.of(it)) }?.let { ProjectManager.getInstance().loadAndOpenProject(it) }
  }
}

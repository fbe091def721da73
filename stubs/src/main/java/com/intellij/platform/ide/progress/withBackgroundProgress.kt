// Stand-in for the host's background progress: the stand-in shows no indicator, it runs the action under the title.
package com.intellij.platform.ide.progress

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean = true, action: suspend CoroutineScope.() -> T): T {
  Logger.getInstance("#com.intellij.platform.ide.progress").debug("$project: $title")
  return coroutineScope { action() }
}

package com.jetbrains.rdserver.toolWindow

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.serviceContainer.ComponentManagerImpl
import com.intellij.ui.viewModel.extraction.ToolWindowViewModelExtractor
import com.jetbrains.rdserver.actions.ActionTimestampSet

/** What the host knows of the tool-window actions a client performs. */
object BackendToolWindowHost {
  private val current = ThreadLocal<ActionTimestampSet?>()

  /**
   * The timestamps of the client action being performed on this thread, if any. While one is, tool windows keep the state the client
   * saw: they are neither initialized nor changed.
   */
  fun actionTimestamps(): ActionTimestampSet? = current.get()

  /** Runs [action] as the client action with [timestamps]. */
  fun <T> withActionTimestamps(timestamps: ActionTimestampSet, action: () -> T): T {
    val previous = current.get()
    current.set(timestamps)
    try {
      return action()
    }
    finally {
      current.set(previous)
    }
  }
}

/** The extractor that decides how tool window [id] is shown to [session], if one applies. */
internal fun findViewModelExtractor(id: String, session: ClientProjectSession): ToolWindowViewModelExtractor? =
  ToolWindowViewModelExtractor.EP_NAME.extensionList.firstOrNull { it.isApplicable(id, session) }

/** The factory of the tool window registered as [id], if any. */
internal fun findToolWindowFactory(id: String): ToolWindowFactory? {
  val className = PluginManagerCore.extensions("com.intellij.toolWindow").firstOrNull { it.attributes["id"] == id }?.attributes?.get("factoryClass")
                  ?: return null
  return (ApplicationManager.getApplication() as ComponentManagerImpl).instantiate(PluginManagerCore.loadClass(className)) as? ToolWindowFactory
}

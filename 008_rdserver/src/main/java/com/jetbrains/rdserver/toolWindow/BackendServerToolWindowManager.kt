package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** The tool windows of one client in one project: each is shown as the client's tool window [BeToolWindow]. */
class BackendServerToolWindowManager(private val session: ClientProjectSession) : ToolWindowManagerImpl() {
  private val models = ConcurrentHashMap<String, BeToolWindow>()

  /** Makes the tool window the client shows as [model], with contents from [factory]. */
  fun createToolWindow(model: BeToolWindow, factory: ToolWindowFactory?, lifetime: Lifetime): BackendToolWindow {
    models[model.id] = model
    val toolWindow = BackendToolWindow(model.id, session, model, factory, lifetime)
    registerToolWindow(toolWindow)
    lifetime.onTermination { unregisterToolWindow(model.id) }
    toolWindow.init()
    return toolWindow
  }

  fun isActiveToolWindow(id: String): Boolean = activeToolWindowId == id

  /** The host's own tool window [id] in the project, if the host has one. */
  fun getHostToolWindow(id: String): ToolWindow? =
    (session.project.getService(ToolWindowManager::class.java) as? ToolWindowManagerImpl)?.getToolWindow(id)

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    models[id]?.state?.set(BeToolWindowState.Active)
    super.activateToolWindow(id, runnable, autoFocusContents)
  }

  override fun showToolWindow(id: String) {
    (getToolWindow(id) as? BackendToolWindow)?.createContentIfNeeded()
    models[id]?.state?.set(BeToolWindowState.Shown)
  }

  override fun hideToolWindow(id: String, hideSide: Boolean) {
    models[id]?.state?.set(BeToolWindowState.Hidden)
    super.hideToolWindow(id, hideSide)
  }

  override fun unregisterToolWindow(id: String) {
    models.remove(id)
    super.unregisterToolWindow(id)
  }
}

// Stand-in for the host's actions: an action registered in a plug-in descriptor is made on first request and performed with an event.
package com.intellij.openapi.actionSystem

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.serviceContainer.ComponentManagerImpl
import java.util.concurrent.ConcurrentHashMap

abstract class AnAction {
  abstract fun actionPerformed(e: AnActionEvent)
}

/** The event an action is performed with: where it was invoked from. */
class AnActionEvent(val place: String)

@Service
class ActionManager {
  private val actions = ConcurrentHashMap<String, AnAction>()

  fun getAction(id: String): AnAction? {
    val className = PluginManagerCore.actionClass(id) ?: return null
    return actions.computeIfAbsent(id) {
      (ApplicationManager.getApplication() as ComponentManagerImpl).instantiate(PluginManagerCore.loadClass(className)) as AnAction
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): ActionManager = service()
  }
}

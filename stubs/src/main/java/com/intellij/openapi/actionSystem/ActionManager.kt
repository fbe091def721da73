// Stand-in for the host's actions: an action registered in a plug-in descriptor is made on first request, updated and performed with an event.
package com.intellij.openapi.actionSystem

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.serviceContainer.ComponentManagerImpl
import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project
import java.awt.event.ActionEvent
import java.awt.event.InputEvent
import java.util.concurrent.ConcurrentHashMap
import javax.swing.AbstractAction
import javax.swing.JComponent

abstract class AnAction {
  abstract fun actionPerformed(e: AnActionEvent)

  /** Sets the presentation of [e] (enabled, text) for the current context. */
  open fun update(e: AnActionEvent) {}

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /** Performs this action when one of [shortcutSet]'s keys is pressed in [component], if its update leaves it enabled. */
  fun registerCustomShortcutSet(shortcutSet: ShortcutSet, component: JComponent?) {
    if (component == null) return
    val action = this
    for (keyStroke in shortcutSet.keyStrokes) component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, action)
    component.actionMap.put(action, object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        val event = AnActionEvent(ActionPlaces.KEYBOARD_SHORTCUT, DataManager.getInstance().getDataContext(component))
        action.update(event)
        if (event.presentation.isEnabled) action.actionPerformed(event)
      }
    })
  }
}

enum class ActionUpdateThread { BGT, EDT }

enum class ActionUiKind { NONE, TOOLBAR, POPUP }

object ActionPlaces {
  const val KEYBOARD_SHORTCUT: String = "keyboard shortcut"
}

/** The event an action is updated or performed with: where it was invoked from, its data and presentation. */
class AnActionEvent(
  val place: String,
  val dataContext: DataContext = DataContext.EMPTY_CONTEXT,
  val presentation: Presentation = Presentation(),
  val inputEvent: InputEvent? = null,
  val uiKind: ActionUiKind = ActionUiKind.NONE,
) {
  val project: Project? get() = getData(CommonDataKeys.PROJECT)

  val actionManager: ActionManager get() = ActionManager.getInstance()

  fun <T : Any> getData(key: DataKey<T>): T? = key.getData(dataContext)

  companion object {
    fun createEvent(dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind, event: InputEvent?): AnActionEvent =
      AnActionEvent(place, dataContext, presentation ?: Presentation(), event, uiKind)

    @JvmStatic
    fun createEvent(action: AnAction, dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind, event: InputEvent?): AnActionEvent =
      createEvent(dataContext, presentation, place, uiKind, event)
  }
}

@Service
open class ActionManager {
  private val actions = ConcurrentHashMap<String, AnAction>()

  fun getAction(id: String): AnAction? {
    val className = PluginManagerCore.actionClass(id) ?: return null
    return actions.computeIfAbsent(id) {
      (ApplicationManager.getApplication() as ComponentManagerImpl).instantiate(PluginManagerCore.loadClass(className)) as AnAction
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): ActionManager = ApplicationManager.getApplication().service<com.intellij.openapi.actionSystem.ex.ActionManagerEx>()
  }
}

// Stand-in for the host's actions: an action registered in a plug-in descriptor is made on first request, updated and performed with an event; action groups.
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
  /** What the action shows by default; listeners hear of its changes. */
  val templatePresentation: Presentation = Presentation()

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

abstract class ActionGroup : AnAction() {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  override fun actionPerformed(e: AnActionEvent) {}
}

open class DefaultActionGroup : ActionGroup() {
  private val children = java.util.concurrent.CopyOnWriteArrayList<AnAction>()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()

  fun add(action: AnAction) {
    children.add(action)
  }

  fun addAll(vararg actions: AnAction) {
    children.addAll(actions)
  }

  fun removeAll() = children.clear()
}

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

  /** The ids of the registered actions that start with [prefix]. */
  fun getActionIdList(prefix: String): List<String> =
    PluginManagerCore.loadedPlugins.flatMap { it.actions.keys }.filter { it.startsWith(prefix) }

  /** The id an action is registered under, once it was made through [getAction]. */
  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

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

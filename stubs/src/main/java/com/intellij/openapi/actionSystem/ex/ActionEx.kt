// Stand-in for the host's extended action API: custom toolbar components, button looks, performing with callbacks.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.components.Service
import java.awt.Graphics
import javax.swing.JComponent

/** An action that shows in a toolbar as a component of its own. */
interface CustomComponentAction {
  fun createCustomComponent(presentation: Presentation, place: String): JComponent
}

/** How toolbar buttons paint their background. */
open class ActionButtonLook {
  /** Fills the component's background when it is hovered or pressed. */
  open fun paintBackground(g: Graphics, component: JComponent) {
    val state = (component as? ActionButtonComponent)?.getPopState() ?: ActionButtonComponent.NORMAL
    if (state == ActionButtonComponent.NORMAL) return
    g.color = component.background
    g.fillRect(0, 0, component.width, component.height)
  }

  open fun updateUI() {}

  companion object {
    @JvmField
    val SYSTEM_LOOK: ActionButtonLook = ActionButtonLook()
  }
}

class AnActionResult(val isPerformed: Boolean)

@Service
class ActionManagerEx : ActionManager() {
  /** Runs [performRunnable] (which performs [action]) when the action's update leaves it enabled. */
  fun performWithActionCallbacks(action: AnAction, event: AnActionEvent, performRunnable: Runnable): AnActionResult {
    action.update(event)
    if (!event.presentation.isEnabled) return AnActionResult(false)
    performRunnable.run()
    return AnActionResult(true)
  }
}

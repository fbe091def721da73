// Stand-in for the host's marks on components about how they are sent to remote clients (as backend controls, or painted).
package com.intellij.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import javax.swing.JComponent

object RemoteTransferUIManager {
  private const val WELL_BE_CONTROLIZABLE = "RemoteTransferUIManager.wellBeControlizable"
  private const val FORBIDDEN_IN_LUX = "RemoteTransferUIManager.forbidBeControlizationInLux"
  private const val PAINTED_QUICKLY = "RemoteTransferUIManager.paintedQuickly"
  private val EDITOR_FORBIDDEN_IN_LUX: Key<Boolean> = Key.create(FORBIDDEN_IN_LUX)

  @JvmStatic
  fun isWellBeControlizable(component: JComponent): Boolean = component.getClientProperty(WELL_BE_CONTROLIZABLE) == true

  @JvmStatic
  fun forbidBeControlizationInLux(component: JComponent) = component.putClientProperty(FORBIDDEN_IN_LUX, true)

  @JvmStatic
  fun forbidBeControlizationInLux(editor: Editor) = editor.putUserData(EDITOR_FORBIDDEN_IN_LUX, true)

  @JvmStatic
  fun isBeControlizationForbiddenInLux(component: JComponent): Boolean = component.getClientProperty(FORBIDDEN_IN_LUX) == true

  @JvmStatic
  fun isBeControlizationForbiddenInLux(editor: Editor): Boolean = editor.getUserData(EDITOR_FORBIDDEN_IN_LUX) == true

  @JvmStatic
  fun isPaintedQuickly(component: JComponent): Boolean = component.getClientProperty(PAINTED_QUICKLY) == true
}

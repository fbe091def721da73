package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionPointContext
import com.jetbrains.rdserver.editors.BackendEditorHost
import javax.swing.SwingUtilities

/** Where, for a client, a popup pointing at a point of a host component is shown. */
object BeBackendContextProvider {
  /**
   * In a client's editor: at the editor. Elsewhere: at the point in the coordinates of the component's window.
   * Null when the component is in no window the client can show.
   */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, bePosition: BePopupPosition?): BePopupPositionContext? {
    val component = point.component
    if (component is EditorComponentImpl) {
      BackendEditorHost.textControlIdForSession(component.editor, session)?.let { return BePopupPositionEditorContext(it, bePosition) }
    }
    val window = SwingUtilities.getWindowAncestor(component) ?: return null
    val inWindow = point.getPoint(window)
    return BePopupPositionPointContext(inWindow.x, inWindow.y, bePosition)
  }
}

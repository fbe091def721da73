package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import javax.swing.JComponent
import javax.swing.JList

/** The popup factory of a remote client: its chooser popups and balloons are drawn by the client. */
class BackendPopupFactory(private val session: ClientAppSession) : JBPopupFactory() {
  override fun <T> createPopupChooserBuilder(list: List<T>): IPopupChooserBuilder<T> =
    BackendBePopupChooserBuilder(session, JList(java.util.Vector(list)))

  override fun createBalloon(content: JComponent): Balloon = RdBalloon(session, RdBalloonSettings(content))
}

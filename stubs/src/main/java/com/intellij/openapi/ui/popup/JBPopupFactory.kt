// Stand-in for the host's popup factory: each client session may have its own; the host's own makes plain popups.
package com.intellij.openapi.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import javax.swing.JComponent
import javax.swing.JList

abstract class JBPopupFactory {
  abstract fun <T> createPopupChooserBuilder(list: List<T>): IPopupChooserBuilder<T>

  abstract fun createBalloon(content: JComponent): Balloon

  companion object {
    private val hostFactory = object : JBPopupFactory() {
      override fun <T> createPopupChooserBuilder(list: List<T>): IPopupChooserBuilder<T> = PopupChooserBuilder(JList(java.util.Vector(list)))

      override fun createBalloon(content: JComponent): Balloon = throw UnsupportedOperationException("The host shows no balloons without windows")
    }

    /** The factory of the client the current work runs for, else the host's own. */
    @JvmStatic
    fun getInstance(): JBPopupFactory =
      ClientSessionsManager.getAppSession(ClientId.current)?.getService(JBPopupFactory::class.java) ?: hostFactory
  }
}

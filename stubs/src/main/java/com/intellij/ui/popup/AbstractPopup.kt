// Stand-in for the host's popup implementation and factory: a popup holds its content and title; the stand-in opens no window.
package com.intellij.ui.popup

import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Point
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

open class AbstractPopup(private val content: JComponent, val title: String?) : JBPopup {
  private val listeners = CopyOnWriteArrayList<JBPopupListener>()
  private var visible = false
  private var disposed = false

  /** Where the popup was shown last. */
  var location: RelativePoint? = null
    private set

  override fun show(point: RelativePoint) {
    if (disposed || visible) return
    listeners.forEach { it.beforeShown(LightweightWindowEvent(this)) }
    location = point
    visible = true
  }

  override fun showInCenterOf(component: Component) = show(RelativePoint(component, Point(component.width / 2, component.height / 2)))

  override fun showUnderneathOf(component: Component) = show(RelativePoint(component, Point(0, component.height)))

  override fun cancel() {
    if (!visible) return
    visible = false
    listeners.forEach { it.onClosed(LightweightWindowEvent(this, false)) }
    Disposer.dispose(this)
  }

  override fun isVisible(): Boolean = visible

  override fun isDisposed(): Boolean = disposed

  override fun getContent(): JComponent = content

  override fun addListener(listener: JBPopupListener) {
    listeners.add(listener)
  }

  override fun dispose() {
    disposed = true
    visible = false
  }
}

object PopupFactoryImpl {
  /** Where in an editor a popup anchored to the editor should point. */
  @JvmField
  val ANCHOR_POPUP_POSITION: Key<VisualPosition> = Key.create("popup.anchor.position")
}

package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopup
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Point
import java.awt.Window
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities

/** A popup that a client draws: showing it adds its model to the client's popups, cancelling removes it. */
open class BackendBeAbstractPopup(val settings: BePopupSettings, contentProvider: BeListPopupContentProvider<*>) : JBPopup {
  private val id = ids.incrementAndGet()
  private val host = BackendPopupModelHost.getInstance(settings.session)
  private val listeners = CopyOnWriteArrayList<JBPopupListener>(settings.popupListeners.filterNotNull())
  private val content: JComponent = JPanel()
  private var lifetime: LifetimeDefinition? = null
  private var disposed = false

  var contentProvider: BeListPopupContentProvider<*> = contentProvider
    private set

  fun setPopupContentProvider(provider: BeListPopupContentProvider<*>) {
    contentProvider = provider
  }

  /** The model the client shows, while the popup is shown. */
  val model: BePopup? get() = host.uiModel.bePopups[id]

  private fun show(context: BePopupPositionContext?) {
    if (disposed || lifetime != null) return
    listeners.forEach { it.beforeShown(LightweightWindowEvent(this)) }
    val popupLifetime = LifetimeDefinition()
    lifetime = popupLifetime
    val popup = BePopup(id, contentProvider.createContent(popupLifetime), settings.toModel())
    context?.let(popup.context::set)
    popup.hideWithResult.advise(popupLifetime) { ok -> close(ok) }
    host.uiModel.bePopups[id] = popup
    popup.isShown.set(true)
  }

  override fun show(point: RelativePoint) = show(BeBackendContextProvider.getPointContext(settings.session, point, BePopupPosition.Auto))

  override fun showInCenterOf(component: Component) = show(RelativePoint(component, Point(component.width / 2, component.height / 2)))

  override fun showUnderneathOf(component: Component) = show(RelativePoint(component, Point(0, component.height)))

  private fun close(ok: Boolean) {
    val popupLifetime = lifetime ?: return
    lifetime = null
    host.uiModel.bePopups.remove(id)
    popupLifetime.terminate()
    listeners.forEach { it.onClosed(LightweightWindowEvent(this, ok)) }
  }

  override fun cancel() {
    if (settings.cancelCallback?.compute() == false) return
    close(false)
    Disposer.dispose(this)
  }

  override fun isVisible(): Boolean = lifetime != null

  override fun isDisposed(): Boolean = disposed

  override fun getContent(): JComponent = content

  override fun addListener(listener: JBPopupListener) {
    listeners.add(listener)
  }

  override fun dispose() {
    close(false)
    disposed = true
    shown.remove(id)
  }

  init {
    shown[id] = this
  }

  companion object {
    private val ids = AtomicInteger()
    private val shown = java.util.concurrent.ConcurrentHashMap<Int, BackendBeAbstractPopup>()

    /**
     * The popup host of the client the current work runs for, when popups are drawn by that client: a remote client that does not let
     * the host make its own component popups right now. Null otherwise.
     */
    val state: BackendPopupModelHost?
      get() {
        val session = ClientSessionsManager.getAppSession(ClientId.current)?.takeIf { it.isRemote } ?: return null
        if (BackendFeelLuckyUiHelper.getInstance(session).isComponentPopupAllowed) return null
        return BackendPopupModelHost.getInstance(session)
      }

    /** The host window of the popup [id] of [session], if the popup is made of host components in a window. */
    fun getPopupWindow(id: Int, session: ClientAppSession): Window? =
      shown[id]?.takeIf { it.settings.session == session }?.let { SwingUtilities.getWindowAncestor(it.content) }
  }
}

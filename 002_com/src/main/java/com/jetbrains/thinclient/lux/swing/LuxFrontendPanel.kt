package com.jetbrains.thinclient.lux.swing

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import com.jetbrains.thinclient.lux.service.paintLuxDebugAreas
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JPanel

/**
 * A backend panel shown on the client: the adapter keeps it and its model in step, the renderer paints what the backend draws.
 */
class LuxFrontendPanel(lifetime: Lifetime, model: LxPanel) : JPanel(null) {
  /** Hears the signals the panel gets from and sends to the backend (for diagnostics). */
  interface LuxComponentSignalListener {
    fun signalReceived(name: String, value: Any)

    fun signalSent(name: String, value: Any?)
  }

  val luxId: Long = model.rdid

  val adapter: LuxFrontendPanelAdapter = LuxFrontendPanelAdapter(lifetime, this, model)

  override fun paintComponent(g: Graphics) {
    adapter.paintComponent(g)
  }

  override fun paint(g: Graphics) {
    super.paint(g)
    if (Registry.`is`(DEBUG_AREAS_KEY, false)) paintLuxDebugAreas(this, g as Graphics2D)
  }

  companion object {
    /** Shows where backend controls and lux panels are. */
    const val DEBUG_AREAS_KEY: String = "lux.debug.paint.areas"
  }
}

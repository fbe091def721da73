package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import java.awt.Graphics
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
}

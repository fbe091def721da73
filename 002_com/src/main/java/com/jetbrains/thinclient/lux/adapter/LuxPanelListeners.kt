package com.jetbrains.thinclient.lux.adapter

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

/** Tells the backend the panel's new size, and its new place when it is moved. */
class LuxPanelResizeListener(private val panel: LuxFrontendPanel) : ComponentAdapter() {
  override fun componentResized(e: ComponentEvent) = panel.adapter.updateSizeForModel()

  override fun componentMoved(e: ComponentEvent) {
    if (panel.isShowing) panel.adapter.updatePositionForModel()
  }
}

/** Tells the backend the panel's place on the screen when it is put into another parent or shown. */
class LuxPanelParentListener(private val lifetime: Lifetime, private val panel: LuxFrontendPanel) : HierarchyListener {
  override fun hierarchyChanged(e: HierarchyEvent) {
    val flags = e.changeFlags.toInt()
    if (flags and (HierarchyEvent.PARENT_CHANGED or HierarchyEvent.SHOWING_CHANGED) == 0) return
    if (lifetime.isAlive && panel.isShowing) panel.adapter.updatePositionForModel()
  }
}

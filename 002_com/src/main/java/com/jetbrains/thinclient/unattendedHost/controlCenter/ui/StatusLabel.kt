package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusKind
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

/**
 * A dot in the colour of the connection's status, with the status as its tooltip.
 */
open class StatusLabel : JBLabel() {
  var kind: StatusKind? = null
    private set

  fun updateStatus(kind: StatusKind, tooltip: String?) {
    this.kind = kind
    icon = StatusDot(colorOf(kind))
    toolTipText = tooltip
  }

  private fun colorOf(kind: StatusKind): Color = when (kind) {
    StatusKind.Connected -> JBColor(Color(0x208A3C), Color(0x5FB865))
    StatusKind.Connecting -> JBColor(Color(0xC27D04), Color(0xD6AE58))
    StatusKind.Disconnected -> JBColor(Color(0xDB3B4B), Color(0xDB5C5C))
  }

  private class StatusDot(private val color: Color) : Icon {
    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
      g.color = color
      g.fillOval(x, y, iconWidth, iconHeight)
    }

    override fun getIconWidth(): Int = 8

    override fun getIconHeight(): Int = 8
  }
}

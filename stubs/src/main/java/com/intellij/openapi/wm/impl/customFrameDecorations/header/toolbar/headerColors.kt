// Stand-in for the host's main-toolbar colours: the background of a widget that is hovered or pressed.
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.ui.JBColor
import java.awt.Color
import javax.swing.JComponent

fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? = when (state) {
  ActionButtonComponent.PUSHED -> JBColor.namedColor("MainToolbar.Dropdown.pressedBackground", JBColor(Color(0xDFE1E5), Color(0x43454A)))
  ActionButtonComponent.POPPED -> JBColor.namedColor("MainToolbar.Dropdown.hoverBackground", JBColor(Color(0xEBECF0), Color(0x393B40)))
  else -> component.background
}

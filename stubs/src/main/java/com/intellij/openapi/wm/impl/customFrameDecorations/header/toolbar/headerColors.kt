// Stand-in for the host's main-toolbar colours: the background of a widget that is hovered or pressed.
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.ui.JBColor
import java.awt.Color
import javax.swing.JComponent

fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? = when (state) {
  ActionButtonComponent.PUSHED -> JBColor(Color.LIGHT_GRAY, Color.DARK_GRAY)
  ActionButtonComponent.POPPED -> JBColor(Color.WHITE, Color.GRAY)
  else -> component.background
}

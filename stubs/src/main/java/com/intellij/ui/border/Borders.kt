// Stand-in for the host's borders: a titled border with inner and outer insets, and a border known by name.
package com.intellij.ui.border

import java.awt.Component
import java.awt.Graphics
import java.awt.Insets
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

class IdeaTitledBorder(val title: String, indent: Int, val outsideInsets: Insets) : EmptyBorder(outsideInsets) {
  val insideInsets: Insets = Insets(0, indent, 0, 0)
}

class NamedBorder(val name: String, private val delegate: Border) : Border by delegate {
  override fun paintBorder(c: Component?, g: Graphics?, x: Int, y: Int, width: Int, height: Int) = delegate.paintBorder(c, g, x, y, width, height)
}

// Stand-in for the host's icon set: the stand-in draws no icons, so each icon is an empty one with its name.
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

class NamedEmptyIcon(private val name: String) : Icon {
  override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
  override fun getIconWidth(): Int = 0
  override fun getIconHeight(): Int = 0
  override fun toString(): String = name
}

object AllIcons {
  object General {
    @JvmField val BalloonError: Icon = NamedEmptyIcon("General.BalloonError")
    @JvmField val InspectionsOK: Icon = NamedEmptyIcon("General.InspectionsOK")
    @JvmField val ArrowDown: Icon = NamedEmptyIcon("General.ArrowDown")
    @JvmField val ArrowRight: Icon = NamedEmptyIcon("General.ArrowRight")
  }

  object Ide {
    @JvmField val External_link_arrow: Icon = NamedEmptyIcon("Ide.External_link_arrow")
  }

  object Debugger {
    @JvmField val Console: Icon = NamedEmptyIcon("Debugger.Console")
  }

  object Toolwindows {
    @JvmField val ToolWindowProject: Icon = NamedEmptyIcon("Toolwindows.ToolWindowProject")
  }
}

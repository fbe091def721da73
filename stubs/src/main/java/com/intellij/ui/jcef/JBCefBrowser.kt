// Stand-in for the host's embedded browser component.
package com.intellij.ui.jcef

import javax.swing.JPanel

open class JBCefBrowser {
  /** The panel a browser paints into. */
  open class MyPanel : JPanel()

  val component: MyPanel = MyPanel()
}

// Stand-in for the host's label.
package com.intellij.ui.components

import javax.swing.Icon
import javax.swing.JLabel

open class JBLabel(icon: Icon? = null) : JLabel(icon)

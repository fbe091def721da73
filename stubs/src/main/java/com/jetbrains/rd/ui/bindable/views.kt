// Stand-in for the rd UI's views of backend controls: labels, links and text boxes become Swing components, others an empty panel.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/** A component that shows this control and follows its state while [lifetime] lasts. */
fun BeControl.getView(lifetime: Lifetime): JComponent {
  val view: JComponent = when (this) {
    is BeLabel -> JLabel().also { label -> text.advise(lifetime) { label.text = it } }
    is BeLink -> JButton(text).apply { addActionListener { onClick?.invoke() } }
    else -> JPanel()
  }
  visible.advise(lifetime) { view.isVisible = it == ControlVisibility.Visible }
  enabled.advise(lifetime) { view.isEnabled = it }
  tooltip.advise(lifetime) { view.toolTipText = it }
  return view
}

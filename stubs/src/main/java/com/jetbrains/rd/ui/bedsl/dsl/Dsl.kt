// Stand-in for the builders of backend-driven UI controls.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeRichTextControl
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

fun horizontalGrid(init: BeGrid.() -> Unit): BeGrid = BeGrid(BeGrid.Orientation.Horizontal).apply(init)

/** Makes [control] the only element of the grid. */
fun BeGrid.setElement(control: BeControl) {
  items.clear()
  items.add(control)
}

fun label(text: String): BeLabel = BeLabel(text)

fun richText(text: BeRichText): BeRichTextControl = BeRichTextControl(text)

/** An icon control that shows the icon of [icon] while [this] lifetime lives. */
fun Lifetime.icon(icon: IPropertyView<Icon?>): BeIcon {
  val property = Property<Icon?>(null)
  icon.advise(this) { property.set(it) }
  return BeIcon(property)
}

/** A text box that edits this property while [lifetime] lives. */
fun IProperty<String>.textBox(lifetime: Lifetime): BeTextBox {
  val text = Property(value)
  advise(lifetime) { text.set(it) }
  text.advise(lifetime) { set(it) }
  return BeTextBox(text)
}

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin.set(margin) }

/** Checks the text with [validator] on each change and keeps the outcome in the text box's validation result. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, validator: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) {
    val result = validator(it)
    validationResult.set(ValidationResult(result.states, result.errorMessage))
  }
}

// Stand-in for the builders of backend-driven UI controls.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeSize
import com.jetbrains.ide.model.uiautomation.RichTextModel
import com.jetbrains.ide.model.uiautomation.BeBorder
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

fun richText(text: RichTextModel): BeRichText = BeRichText(text)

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

fun <T : BeControl> T.withMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): T = withMargin(BeMargin(left, top, right, bottom))

fun <T : BeControl> T.withMinSize(size: Int): T = apply { minSize.set(size) }

fun <T : BeControl> T.withMaxSize(size: Int): T = apply { maxSize.set(size) }

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { preferredSize.set(BeSize(width, height)) }

fun <T : BeControl> T.withMinSize(width: Int, height: Int): T = apply { minDimension.set(BeSize(width, height)) }

fun <T : BeControl> T.withMaxSize(width: Int, height: Int): T = apply { maxDimension.set(BeSize(width, height)) }

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

@JvmName("controlWithBorder")
fun withBorder(control: BeControl, border: BeBorder): BeControl = control.withBorder(border)

fun BeLabel.withCustomTextStyle(style: BeFontStyle): BeLabel = apply { this.style.set(style) }

/** A label that shows the text of [text] while [lifetime] lives. */
fun label(text: IPropertyView<String>, lifetime: Lifetime): BeLabel = BeLabel(text.value).also { label ->
  text.advise(lifetime) { label.text.set(it) }
}

/** A text box that edits [text] while [lifetime] lives. */
@JvmName("textBoxOf")
fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox = text.textBox(lifetime)

/** A check box that edits [checked] while [lifetime] lives. */
fun checkbox(text: String, checked: IProperty<Boolean>, lifetime: Lifetime): BeCheckbox {
  val state = Property(checked.value)
  checked.advise(lifetime) { state.set(it) }
  state.advise(lifetime) { checked.set(it) }
  return BeCheckbox(text, state)
}

/** A combo box over [values], each shown by [render], that edits this property while [lifetime] lives. */
fun <T> IProperty<T>.combobox(lifetime: Lifetime, values: List<T>, render: (T) -> BeControl): BeComboBox {
  val selected = Property(values.indexOf(value))
  advise(lifetime) { selected.set(values.indexOf(it)) }
  selected.advise(lifetime) { index -> values.getOrNull(index)?.let { set(it) } }
  return BeComboBox(values.map(render), selected)
}

/** A combo box of [items] (shown as the controls [toControl] makes) with [selected] chosen; [onSelected] hears of each choice while [lifetime] lives. */
fun <T> combobox(lifetime: Lifetime, items: List<T>, selected: T, id: String, onSelected: (T) -> Unit, toControl: (T) -> BeControl): BeComboBox {
  val combo = BeComboBox(items.map(toControl), Property(items.indexOf(selected)))
  combo.controlId.set(id)
  combo.selectedIndex.change.advise(lifetime) { index -> items.getOrNull(index)?.let(onSelected) }
  return combo
}

fun scrollablePanel(scrollbarPolicy: BeScrollbarPolicy, content: () -> BeControl): BeScrollablePanel =
  BeScrollablePanel(scrollbarPolicy, content())

/** A column of rows, one control each. */
class VerticalGridBuilder internal constructor() {
  internal val grid = BeGrid(BeGrid.Orientation.Vertical)

  fun row(content: () -> BeControl) {
    grid.items.add(content())
  }
}

/** A column of rows, each a row of controls: [newRowChild] starts a row, [existingRowChild] adds to the last one. */
class SpanGridBuilder internal constructor() {
  internal val grid = BeGrid(BeGrid.Orientation.Vertical)
  private var row: BeGrid? = null

  fun newRowChild(sizing: BeSizingType = BeSizingType.Auto, content: () -> BeControl) {
    row = BeGrid(BeGrid.Orientation.Horizontal).also { grid.items.add(it) }
    existingRowChild(sizing, content)
  }

  fun existingRowChild(sizing: BeSizingType = BeSizingType.Auto, content: () -> BeControl) {
    val current = row ?: throw IllegalStateException("No row to add to: call newRowChild first")
    current.items.add(content().apply { this.sizing.set(sizing) })
  }
}

fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeGrid = VerticalGridBuilder().apply(init).grid

fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeGrid = SpanGridBuilder().apply(init).grid.also { it.id = id }

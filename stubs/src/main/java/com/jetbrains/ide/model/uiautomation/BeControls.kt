// Stand-in for the generated models of backend-driven UI controls: each control holds its state in properties that the client shows.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

enum class ValidationStates { validationPassed, validationWarning, validationError }

class ValidationResult(val state: ValidationStates, val message: String? = null)

class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

open class BeControl {
  val enabled: IProperty<Boolean> = Property(true)
  val visible: IProperty<Boolean> = Property(true)
  val tooltip: IProperty<String?> = Property(null)
  val margin: IProperty<BeMargin?> = Property(null)
  val minSize: IProperty<Int?> = Property(null)
  val maxSize: IProperty<Int?> = Property(null)
  /** How the control takes room in its row. */
  val sizing: IProperty<BeSizingType> = Property(BeSizingType.Auto)

  /** This control, as a grid cell. */
  fun asControl(): BeControl = this
}

enum class BeSizingType { Auto, Fit, Fill }

enum class BeFontStyle { REGULAR, BOLD, ITALIC, MONOSPACE }

enum class BeScrollbarPolicy { VERTICAL, HORIZONTAL, BOTH }

/** A row or column of controls. */
class BeGrid(val orientation: Orientation) : BeControl() {
  enum class Orientation { Horizontal, Vertical }

  val items: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList()

  /** A name for tests and logs. */
  var id: String? = null
}

class BeLabel(text: String) : BeControl() {
  val text: IProperty<String> = Property(text)
  val style: IProperty<BeFontStyle> = Property(BeFontStyle.REGULAR)
}

class BeButton(val text: String, val onClick: () -> Unit) : BeControl()

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

/** A choice of one of [items]; [selectedIndex] is -1 when none is chosen. */
class BeComboBox(val items: List<BeControl>, val selectedIndex: IProperty<Int>) : BeControl()

class BeScrollablePanel(val policy: BeScrollbarPolicy, val content: BeControl) : BeControl()

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  private val expanded: IProperty<Boolean> = Property(expanded)

  fun isExpanded(): IProperty<Boolean> = expanded
}

/** Text in parts, each with its own style. */
class BeRichText(val parts: List<Part>) {
  class Part(val text: String, val style: Int, val foreground: Int?)
}

class BeRichTextControl(val text: BeRichText) : BeControl()

class BeIcon(val icon: IProperty<Icon?>) : BeControl()

class BeLink(val text: String, val url: String?, val onClick: (() -> Unit)?) : BeControl()

class BeTextBox(val text: IProperty<String>) : BeControl() {
  val validationResult: IProperty<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
}

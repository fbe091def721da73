// Stand-in for the generated models of backend-driven UI controls: each control holds its state in properties that the client shows.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import javax.swing.Icon

enum class ValidationStates { validationPassed, validationWarning, validationError }

class ValidationResult(val state: ValidationStates, val message: String? = null)

enum class ValidationStyle { Border, Tooltip }

enum class ControlVisibility { Visible, Hidden, Collapsed }

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

data class BeSize(val width: Int, val height: Int)

/** A border drawn around a control. */
abstract class BeBorder

class BeEmptyBorder : BeBorder()

class BeTitledBorder(val title: String, val indent: Int, val margin: BeMargin) : BeBorder()

open class BeControl {
  val enabled: IProperty<Boolean> = Property(true)
  val visible: IProperty<ControlVisibility> = Property(ControlVisibility.Visible)
  val focusable: IProperty<Boolean> = Property(true)
  val tooltip: IProperty<String?> = Property(null)
  val margin: IProperty<BeMargin?> = Property(null)
  val border: IProperty<BeBorder?> = Property(null)
  val minSize: IProperty<Int?> = Property(null)
  val maxSize: IProperty<Int?> = Property(null)
  val preferredSize: IProperty<BeSize?> = Property(null)
  val minDimension: IProperty<BeSize?> = Property(null)
  val maxDimension: IProperty<BeSize?> = Property(null)
  val controlId: IProperty<String> = Property("")
  val dataId: IOptProperty<Any> = OptProperty()
  /** How the control takes room in its row. */
  val sizing: IProperty<BeSizingType> = Property(BeSizingType.Auto)

  /** This control, as a grid cell. */
  fun asControl(): BeControl = this
}

/** A control that shows whether its value is valid. */
open class BeControlWithValidationOnProperty : BeControl() {
  val validationResult: IProperty<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
  val validationStyle: IProperty<ValidationStyle> = Property(ValidationStyle.Tooltip)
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

/** A control that shows text, with the index of its mnemonic character (-1: none). */
abstract class BeAbstractText : BeControl() {
  val shortcutIndex: IProperty<Int> = Property(-1)
}

class BeLabel(text: String = "", val isHtml: Boolean = false) : BeAbstractText() {
  constructor(isHtml: Boolean) : this("", isHtml)

  val text: IProperty<String> = Property(text)
  val style: IProperty<BeFontStyle> = Property(BeFontStyle.REGULAR)
}

class BeButton(val text: String, val onClick: () -> Unit) : BeControl()

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

/** A choice of one of [items]; [selectedIndex] is -1 when none is chosen. */
class BeComboBox(items: List<BeControl>, val selectedIndex: IProperty<Int>) : BeControlWithValidationOnProperty() {
  val items: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList(items)
}

/** A combo box whose value is typed in an editor control. */
class BeEditorComboBox(val editor: BeControl) : BeControlWithValidationOnProperty() {
  val values: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList()
  val selectedIndex: IProperty<Int> = Property(-1)
}

class BeScrollablePanel(val policy: BeScrollbarPolicy, val content: BeControl) : BeControl()

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  private val expanded: IProperty<Boolean> = Property(expanded)

  fun isExpanded(): IProperty<Boolean> = expanded
}

/** Text in parts, each with its own style. */
class RichTextModel(val parts: List<Part>) {
  class Part(val text: String, val style: Int, val foreground: Int?)

  override fun toString(): String = parts.joinToString("") { it.text }
}

/** A control that shows rich text. */
class BeRichText(text: RichTextModel) : BeAbstractText() {
  val text: IProperty<RichTextModel> = Property(text)
}

class BeIcon(val icon: IProperty<Icon?>) : BeControl()

class BeLink(val text: String, val url: String?, val onClick: (() -> Unit)?) : BeControl()

class BeTextBox(val text: IProperty<String>) : BeControlWithValidationOnProperty()

/** A control whose client-side behaviour (hiding on outside clicks, layout) the host drives. */
class BeBehaviorControl(val content: BeControl) : BeControl()

enum class BeToolWindowState { Hidden, Shown, Active }

enum class BeToolWindowPosition { Left, Right, Bottom, Top }

/** A tool window as a client shows it. */
class BeToolWindow(val id: String, val position: BeToolWindowPosition, val canCloseContents: Boolean, val sideTool: Boolean, val title: BeLabel) {
  val state: IOptProperty<BeToolWindowState> = OptProperty()
  val activate: Signal<Unit> = Signal()
}

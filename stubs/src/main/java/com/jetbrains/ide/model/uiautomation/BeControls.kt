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
  val tooltip: IProperty<String?> = Property(null)
  val margin: IProperty<BeMargin?> = Property(null)
}

/** A row or column of controls. */
class BeGrid(val orientation: Orientation) : BeControl() {
  enum class Orientation { Horizontal, Vertical }

  val items: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList()
}

class BeLabel(val text: String) : BeControl()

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

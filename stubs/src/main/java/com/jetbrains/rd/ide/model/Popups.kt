// Stand-in for the generated protocol model of backend balloons and popups and where they point.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.VoidSignal

enum class BePopupPosition { Below, Above, AtLeft, AtRight, Auto }

/** Where a popup is shown. */
abstract class BePopupPositionContext(val bePosition: BePopupPosition?)

class BePopupPositionPointContext(val x: Int, val y: Int, bePosition: BePopupPosition?) : BePopupPositionContext(bePosition)

open class BePopupPositionEditorContext(val textControlId: TextControlId, bePosition: BePopupPosition?) : BePopupPositionContext(bePosition)

class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, textControlId: TextControlId, bePosition: BePopupPosition?) :
  BePopupPositionEditorContext(textControlId, bePosition)

class BePopupPositionEditorGutterContext(val gutterLine: Int, val backendId: TextControlId, bePosition: BePopupPosition?) :
  BePopupPositionContext(bePosition)

class BeBalloonSettingsModel(val title: String?, val hideOnClickOutside: Boolean, val hideOnKeyOutside: Boolean, val fadeoutTime: Long)

class BeBalloon(val content: BeControl, val settings: BeBalloonSettingsModel) {
  val context: IOptProperty<BePopupPositionContext> = OptProperty()
  val hideWithResult: Signal<Boolean> = Signal()
  val updateLayout: VoidSignal = VoidSignal()
}

class BePopupSettingsModel(val title: String?, val isModal: Boolean, val isResizable: Boolean, val isMovable: Boolean, val requestFocus: Boolean,
                           val cancelOnClickOutside: Boolean, val adText: String?)

class BePopup(val id: Int, val content: BeControl, val settings: BePopupSettingsModel) {
  val context: IOptProperty<BePopupPositionContext> = OptProperty()
  val isShown: IProperty<Boolean> = Property(false)
  val hideWithResult: Signal<Boolean> = Signal()
}

/** The balloons and popups shown to one client. */
class BeUiModel {
  val beBalloons: ViewableMap<Int, BeBalloon> = ViewableMap()
  val bePopups: ViewableMap<Int, BePopup> = ViewableMap()
}

package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Processor
import com.jetbrains.rd.ide.model.BeBalloonSettingsModel
import com.jetbrains.rd.ide.model.BePopupSettingsModel
import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent

/** The settings of a popup a client shows for [session]. */
class BePopupSettings(val session: ClientAppSession) {
  var title: String? = null
  var footer: JComponent? = null
  var pinCallback: Processor<in JBPopup?>? = null
  var requestFocus: Boolean = true
  var resizable: Boolean = false
  var movable: Boolean = false
  var dimensionServiceKey: String? = null
  var useKeyForXYLocation: Boolean = false
  var isModal: Boolean = false
  var minimumSize: Dimension? = null
  var isCancelKeyEnabled: Boolean = true
  var cancelCallback: Computable<Boolean?>? = null
  var isCancelOnClickOutside: Boolean = true
  var isCancelOnWindowDeactivation: Boolean = true
  var isCancelOnOtherWindowOpen: Boolean = false
  var adText: String? = null
  val popupListeners: MutableList<JBPopupListener?> = ArrayList()

  var leftToolbar: Component? = null
    private set
  var rightToolbar: ActiveComponent? = null
    private set

  fun setLeftToolbarComponent(component: Component?) {
    leftToolbar = component
  }

  fun setRightToolbarComponent(component: ActiveComponent?) {
    rightToolbar = component
  }

  fun toModel(): BePopupSettingsModel =
    BePopupSettingsModel(title, isModal, resizable, movable, requestFocus, isCancelOnClickOutside, adText)
}

/** The settings of a balloon: its content component and how it hides. */
class RdBalloonSettings(val content: JComponent) {
  var title: String? = null
  var hideOnClickOutside: Boolean = true
  var hideOnKeyOutside: Boolean = true
  var fadeoutTime: Long = 0

  fun toBeModel(): BeBalloonSettingsModel = BeBalloonSettingsModel(title, hideOnClickOutside, hideOnKeyOutside, fadeoutTime)
}

package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.getControlVisibility
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Text that starts with this tag is HTML, and is shown as it is. */
const val HTML5_TAG: String = "<html>"

/** The client property (on a window's root pane) that makes the window count as modal for the remote UI. */
const val MODAL_LIKE_WINDOW_KEY: String = "backend.modalLikeWindow"

/** Keeps controls in step with the properties of their components. */
object ComponentPropertiesTrackerUtil {
  /** While [lifetime] lasts, copies [component]'s enabled state, visibility and tooltip into [control] as they change. */
  fun trackComponentDefaultProperties(component: JComponent, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { event ->
      when (event.propertyName) {
        "enabled" -> control.enabled.set(component.isEnabled)
        "visible", "ancestor" -> control.visible.set(component.getControlVisibility())
        JComponent.TOOL_TIP_TEXT_KEY -> control.tooltip.set(component.toolTipText)
      }
    }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(listener) }, { component.removePropertyChangeListener(listener) })
  }

  /** While [lifetime] lasts, hands [onChange] the value of the client property [name] of [component]: now, and at each change. */
  fun trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime, onChange: (Any?) -> Unit) {
    onChange(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { event -> onChange(event.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) }, { component.removePropertyChangeListener(name, listener) })
  }
}

package com.jetbrains.rdserver.ui.converters

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.initDefaultProperties
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import java.awt.Component
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JLabel

/** Where a component is converted for: a remote window, a popup, a scroll pane, a tree or grid cell, or elsewhere. */
enum class BeConversionContext { DEFAULT, LUX, POPUP, SCROLL_PANE, TREE_GRID }

/**
 * How a converted control follows its component: with [modelChangeTrack] the client's changes go back to the component (around
 * [beforeModelChange] and [afterModelChange], to the component [modelChangeComponentProvider] gives when it gives one); with
 * [componentChangeTrack] the component's changes go to the control.
 */
class TrackOptions(
  val session: ClientAppSession,
  val modelChangeTrack: Boolean = true,
  val componentChangeTrack: Boolean = true,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
)

/** Converts components of one kind to backend controls; registered with the component class it converts. */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

private const val CONVERTER_EP = "com.jetbrains.rdserver.rdConverter"

/** The registered converter for the class of [component], or for its nearest superclass that has one. */
@Suppress("UNCHECKED_CAST")
private fun converterFor(component: Component): RdConverter<Component>? {
  val registered = PluginManagerCore.extensions(CONVERTER_EP)
  for (cls in generateSequence<Class<*>>(component.javaClass) { it.superclass }) {
    val element = registered.firstOrNull { it.attributes["componentClass"] == cls.name } ?: continue
    return (ApplicationManager.getApplication() as ComponentManagerImpl).instantiate(PluginManagerCore.loadClass(element.className!!)) as RdConverter<Component>
  }
  return null
}

/** The backend control that shows [component] to a client while [lifetime] lasts. */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  converterFor(this)?.let { return it.convert(this, trackOptions, lifetime) }
  val control = when (this) {
    is JLabel -> BeLabel().also { it.text.set(text.orEmpty()) }
    is AbstractButton -> BeLabel().also { it.text.set(text.orEmpty()) }
    else -> BeControl()
  }
  if (this is JComponent) {
    control.initDefaultProperties(this)
    if (trackOptions.componentChangeTrack) ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(this, trackOptions, control, lifetime)
  }
  return control
}

@JvmName("componentToBeModel")
fun toBeModel(component: Component, trackOptions: TrackOptions, lifetime: Lifetime): BeControl = component.toBeModel(trackOptions, lifetime)

/** Replaces the items of [combo] from [start] to [end] (inclusive) with those [itemsInRange] makes. */
fun changeList(combo: BeComboBox, itemsInRange: (start: Int, end: Int) -> List<BeControl>) {
  val end = combo.items.size - 1
  if (end < 0) return
  val items = itemsInRange(0, end)
  for (index in 0..end) combo.items[index] = items[index]
}

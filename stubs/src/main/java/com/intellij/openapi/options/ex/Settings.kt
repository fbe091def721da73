// Stand-in for the host's settings dialog model and the panel that makes a page's component.
package com.intellij.openapi.options.ex

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import org.jetbrains.concurrency.Promise
import javax.swing.JComponent
import javax.swing.JPanel

/** The pages of an open settings dialog; selecting one is left to the dialog. */
abstract class Settings(val groups: List<ConfigurableGroup>) {
  fun find(displayName: String): Configurable? = groups.flatMap { it.configurables.toList() }.firstOrNull { it.displayName == displayName }

  fun select(configurable: Configurable?): Promise<in Any> = selectImpl(configurable)

  protected abstract fun selectImpl(configurable: Configurable?): Promise<in Any>

  companion object {
    @JvmField
    val KEY: DataKey<Settings> = DataKey.create("SettingsEditor")
  }
}

object ConfigurableCardPanel {
  /** The component of [configurable], made and filled with its current settings. */
  @JvmStatic
  fun createConfigurableComponent(configurable: Configurable): JComponent {
    val component = configurable.createComponent() ?: JPanel()
    configurable.reset()
    return component
  }
}

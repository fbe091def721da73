// Stand-in for the host's settings controllers: the registered ones keep the values of settings items, one child per project.
package com.intellij.platform.settings

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.extensions.ExtensionPointName

interface DelegatedSettingsController {
  fun getItem(key: String): String?

  /** Stores [value] (null removes it); false when this controller does not keep [key]. */
  fun setItem(key: String, value: String?): Boolean

  /** The controller for the settings of [container] (a project), if this one has such children. */
  fun createChild(container: ComponentManager): DelegatedSettingsController?

  companion object {
    val EP_NAME: ExtensionPointName<DelegatedSettingsController> = ExtensionPointName("com.intellij.settingsController")
  }
}

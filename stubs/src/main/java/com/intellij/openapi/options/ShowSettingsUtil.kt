// Stand-in for the host's settings pages and dialog; the stand-in has no windows, so a dialog is logged and reports that nothing was applied.
package com.intellij.openapi.options

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/** Gives a group of settings pages made at the time the dialog opens. */
interface ConfigurableGroupProvider {
  fun getConfigurableGroup(project: Project?): ConfigurableGroup?

  companion object {
    val EP_NAME: ExtensionPointName<ConfigurableGroupProvider> = ExtensionPointName("com.intellij.configurableGroupProvider")
  }
}

@Service
class ShowSettingsUtil {
  /** Shows [configurable] to be edited; returns whether the user applied it. */
  fun editConfigurable(project: Project?, configurable: Configurable): Boolean {
    LOG.info("Settings page '${configurable.displayName}' for $project cannot be shown without windows")
    return false
  }

  fun showSettingsDialog(project: Project?, vararg groups: ConfigurableGroup) {
    LOG.info("Settings dialog for $project (${groups.joinToString { it.displayName }}) cannot be shown without windows")
  }

  companion object {
    private val LOG = Logger.getInstance(ShowSettingsUtil::class.java)

    @JvmStatic
    fun getInstance(): ShowSettingsUtil = service()
  }
}

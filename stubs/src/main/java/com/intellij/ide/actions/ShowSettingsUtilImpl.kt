// Stand-in for the host's grouping of settings pages: one group of the registered application settings pages, then the groups that registered providers give.
package com.intellij.ide.actions

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurableGroupProvider
import com.intellij.openapi.project.Project

object ShowSettingsUtilImpl {
  private val APPLICATION_CONFIGURABLES = ExtensionPointName<Configurable>("com.intellij.applicationConfigurable")

  @JvmStatic
  fun getConfigurableGroups(project: Project?, withIdeSettings: Boolean): Array<ConfigurableGroup> {
    if (!withIdeSettings) return emptyArray()
    val applicationGroup = object : ConfigurableGroup {
      override fun getDisplayName(): String = "Settings"
      override fun getConfigurables(): Array<Configurable> = APPLICATION_CONFIGURABLES.extensionList.toTypedArray()
    }
    return (listOf(applicationGroup) + ConfigurableGroupProvider.EP_NAME.extensionList.mapNotNull { it.getConfigurableGroup(project) }).toTypedArray()
  }
}

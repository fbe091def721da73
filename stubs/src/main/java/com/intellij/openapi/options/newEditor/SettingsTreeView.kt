// Stand-in for the host's settings tree: the project a settings page belongs to.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project

object SettingsTreeView {
  @Suppress("UNUSED_PARAMETER")
  @JvmStatic
  fun prepareProject(project: Project?, configurable: Configurable?): Project? = project
}

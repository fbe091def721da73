// Stand-in for the host's post-startup activities: each registered one runs once a project is opened.
package com.intellij.openapi.startup

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)

  companion object {
    val POST_STARTUP_ACTIVITY: ExtensionPointName<ProjectActivity> = ExtensionPointName("com.intellij.postStartupActivity")
  }
}

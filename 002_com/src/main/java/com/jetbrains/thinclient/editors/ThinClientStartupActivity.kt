package com.jetbrains.thinclient.editors

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs when a project opens on the client: tells the user that the settings of this start were imported from another configuration.
 */
internal class ThinClientStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (!ConfigImportHelper.isConfigImported()) return
    withContext(Dispatchers.EDT) {
      ThinClientStartupActivityExecute3(project, this@ThinClientStartupActivity)()
    }
  }

  fun notifyAboutImportedConfigs(project: Project) {
    Notification(
      NOTIFICATION_GROUP,
      PlatformFrontendSplitBundle.message("notification.title.imported.configs"),
      PlatformFrontendSplitBundle.message("notification.content.imported.configs", ConfigImportHelper.importedFrom.toString()),
      NotificationType.INFORMATION,
    ).notify(project)
  }

  companion object {
    const val NOTIFICATION_GROUP: String = "ThinClientImportedConfigs"
  }
}

package com.intellij.cwm.plugin.ui

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

/** The balloons the collaboration host shows, each under its display id. */
object CWMHostNotifications {
  private const val GROUP_ID = "collaboration.host"

  enum class DisplayId(val value: String) {
    FOLLOWING_RETARGETED("collaboration.host.following.retargeted"),
  }

  fun notify(project: Project, displayId: DisplayId, content: String) {
    Notification(GROUP_ID, "", content, NotificationType.INFORMATION).setDisplayId(displayId.value).notify(project)
  }
}

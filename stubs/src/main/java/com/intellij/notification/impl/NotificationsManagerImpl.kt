// Stand-in for the host's notification balloons: the client property that marks a balloon's content as a notification.
package com.intellij.notification.impl

object NotificationsManagerImpl {
  const val NOTIFICATION_BALLOON_FLAG: String = "NotificationBalloon"
}

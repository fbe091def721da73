// Stand-in for the host's notifications: a notification is published on the message bus of its project (or of the application).
package com.intellij.notification

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

enum class NotificationType { INFORMATION, WARNING, ERROR }

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  constructor(title: String, content: String, type: NotificationType) : this("", title, content, type)

  private val actionList = mutableListOf<NotificationAction>()

  val actions: List<NotificationAction> get() = actionList

  var isExpired: Boolean = false
    private set

  fun addAction(action: NotificationAction): Notification = apply { actionList.add(action) }

  /** Ends the notification: the notifications manager no longer has it. */
  fun expire() {
    isExpired = true
    NotificationsManager.getNotificationsManager().remove(this)
  }

  /** The id that usage statistics know this kind of notification by. */
  var displayId: String? = null
    private set

  fun setDisplayId(displayId: String): Notification = apply { this.displayId = displayId }

  fun notify(project: Project?) {
    val bus = project?.messageBus ?: ApplicationManager.getApplication().messageBus
    bus.syncPublisher(Notifications.TOPIC).notify(this)
  }

  override fun toString(): String = "Notification($groupId, $type: $title $content)"
}

interface Notifications {
  fun notify(notification: Notification)

  companion object {
    @JvmField
    val TOPIC: Topic<Notifications> = Topic("Notifications", Notifications::class.java)
  }

  /** Shows a notification: the notifications manager keeps it until it expires. */
  object Bus {
    @JvmStatic
    fun notify(notification: Notification) = NotificationsManager.getNotificationsManager().add(notification)
  }
}

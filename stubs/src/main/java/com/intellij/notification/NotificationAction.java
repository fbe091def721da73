package com.intellij.notification;

// Stand-in for the host platform's NotificationAction: an action shown on a notification.
public abstract class NotificationAction {
  private final String text;

  protected NotificationAction(String text) { this.text = text; }

  public String getText() { return text; }

  public abstract void actionPerformed(Notification notification);
}

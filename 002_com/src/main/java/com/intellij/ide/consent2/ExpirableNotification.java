package com.intellij.ide.consent2;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** A notification shown for a consent or agreement text, expired when that text is answered. */
public class ExpirableNotification extends Notification {
  private final long key;

  public ExpirableNotification(String title, long key, String content, NotificationType type) {
    super(title, content, type);
    this.key = key;
  }

  public long getKey() { return key; }
}

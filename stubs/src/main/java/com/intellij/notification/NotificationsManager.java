// Stand-in for the host platform's NotificationsManager: the notifications shown and not yet expired.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class NotificationsManager {
  private static final NotificationsManager INSTANCE = new NotificationsManager();
  private final List<Notification> shown = new ArrayList<>();

  public static NotificationsManager getNotificationsManager() { return INSTANCE; }

  synchronized void add(Notification notification) { shown.add(notification); }

  synchronized void remove(Notification notification) { shown.remove(notification); }

  @SuppressWarnings("unchecked")
  public synchronized <T extends Notification> T[] getNotificationsOfType(Class<T> type, Project project) {
    return shown.stream().filter(type::isInstance).toArray(n -> (T[]) Array.newInstance(type, n));
  }
}

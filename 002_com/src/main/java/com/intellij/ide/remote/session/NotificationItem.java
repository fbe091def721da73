package com.intellij.ide.remote.session;

import java.util.List;

/** A notification of a session: why it is shown, what can be done about it, whether it can be closed. */
public final class NotificationItem {
  private final String reason;
  private final List<NotificationAction2> actions;
  private final boolean closable;

  public NotificationItem(String reason, List<NotificationAction2> actions, boolean closable) {
    this.reason = reason;
    this.actions = List.copyOf(actions);
    this.closable = closable;
  }

  public String getReason() { return reason; }

  public List<NotificationAction2> getActions2() { return actions; }

  public boolean isClosable() { return closable; }
}

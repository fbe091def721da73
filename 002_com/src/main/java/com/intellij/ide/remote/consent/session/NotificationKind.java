package com.intellij.ide.remote.consent.session;

import com.intellij.ide.remote.session.RemoteRuntime;

/** The notification beans of a session: its current error and its current information. */
public final class NotificationKind<T> extends RemoteRuntime<T> {
  public static final NotificationKind<Object> ERROR = new NotificationKind<>();
  public static final NotificationKind<Object> INFO = new NotificationKind<>();
}

package com.intellij.ide.remote.session;

import com.intellij.ide.consent2.ActionRequest;

/** An action offered with a notification of a session. */
public final class NotificationAction2 {
  private final String text;
  private final Handler handler;

  public NotificationAction2(String text, Handler handler) {
    this.text = text;
    this.handler = handler;
  }

  public String getText() { return text; }

  public Handler getHandler() { return handler; }

  /** Runs the action with the request the session holds. */
  @FunctionalInterface
  public interface Handler {
    void perform(ActionRequest request);
  }
}

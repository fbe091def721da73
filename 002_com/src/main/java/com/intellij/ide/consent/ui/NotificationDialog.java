package com.intellij.ide.consent.ui;

import com.intellij.openapi.ui.DialogWrapper;

/** A dialog that tells the user about a consent. */
public class NotificationDialog extends DialogWrapper {
  private final String message;

  public NotificationDialog(int keyHigh, String message, char keyMid, short keyLow) { this.message = message; }
}

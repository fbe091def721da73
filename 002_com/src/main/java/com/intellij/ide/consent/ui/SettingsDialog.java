package com.intellij.ide.consent.ui;

import com.intellij.openapi.ui.DialogWrapper;

/** The dialog that shows the consent settings. */
public class SettingsDialog extends DialogWrapper {
  private final ConsentContext context;

  public SettingsDialog(ConsentContext context, long dialogId) { this.context = context; }
}

package com.intellij.ide.consent.ui;

import com.intellij.openapi.ui.DialogWrapper;

/** The dialog that asks for the primary consent. */
public class MainDialog extends DialogWrapper {
  private final ConsentContext context;

  public MainDialog(long dialogId, ConsentContext context) { this.context = context; }
}

package com.intellij.ide.remote.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Tells a settings page that one of its text fields changed. */
final class TextChangeListener implements DocumentListener {
  private final RemoteSettingsPanel panel;

  TextChangeListener(RemoteSettingsPanel panel) { this.panel = panel; }

  @Override public void insertUpdate(DocumentEvent e) { panel.onChanged(0L); }

  @Override public void removeUpdate(DocumentEvent e) { panel.onChanged(0L); }

  @Override public void changedUpdate(DocumentEvent e) { panel.onChanged(0L); }
}

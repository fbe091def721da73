package com.intellij.ide.remote.ui;

import com.intellij.ui.BrowserHyperlinkListener;

/** Opens the links of the options text in the browser. */
final class LinkListener extends BrowserHyperlinkListener {
  private final OptionsPanel panel;

  LinkListener(OptionsPanel panel) { this.panel = panel; }
}

package com.intellij.ide.remote.ui;

import com.intellij.ui.components.JBPanel;

/** A titled group of settings on a settings page. */
public class SettingsSection extends JBPanel<SettingsSection> {
}

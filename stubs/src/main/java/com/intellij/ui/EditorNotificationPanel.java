package com.intellij.ui;

import javax.swing.JPanel;

// Stand-in for the host platform's EditorNotificationPanel: only its status kinds are used.
public class EditorNotificationPanel extends JPanel {
  public enum Status { Info, Warning, Error }
}

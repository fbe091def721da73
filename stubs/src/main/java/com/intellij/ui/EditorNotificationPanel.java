// Stand-in for the host platform's EditorNotificationPanel: a banner with a text and an action that closes it.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditorNotificationPanel extends JPanel {
  public enum Status { Info, Warning, Error }

  private final JLabel label = new JLabel();
  private Runnable closeAction;

  public EditorNotificationPanel() {
    super(new BorderLayout());
    add(label, BorderLayout.CENTER);
  }

  public EditorNotificationPanel(Color background) {
    this();
    setBackground(background);
  }

  public String getText() { return label.getText(); }

  public void setText(String text) { label.setText(text); }

  public Runnable getCloseAction() { return closeAction; }

  /** What closing the banner does. */
  public void setCloseAction(Runnable action) { closeAction = action; }
}

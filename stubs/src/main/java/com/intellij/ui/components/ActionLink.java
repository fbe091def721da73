// Stand-in for the host platform's ActionLink: a button drawn as a link.
package com.intellij.ui.components;

import java.awt.event.ActionListener;
import javax.swing.JButton;

public class ActionLink extends JButton {
  public ActionLink() {}

  public ActionLink(String text, ActionListener listener) {
    super(text);
    addActionListener(listener);
  }
}

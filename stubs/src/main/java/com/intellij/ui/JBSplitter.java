package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

// Stand-in for the host's splitter: two components side by side.
public class JBSplitter extends JPanel {
  private JComponent first;
  private JComponent second;

  public JComponent getFirstComponent() { return first; }

  public void setFirstComponent(JComponent component) { first = component; }

  public JComponent getSecondComponent() { return second; }

  public void setSecondComponent(JComponent component) { second = component; }
}

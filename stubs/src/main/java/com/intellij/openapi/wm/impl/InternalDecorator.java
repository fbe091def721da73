// Stand-in for the host's tool-window decorator: the panel around a tool window's component, with its header.
package com.intellij.openapi.wm.impl;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public abstract class InternalDecorator extends JPanel {
  protected InternalDecorator() { super(new BorderLayout()); }
}

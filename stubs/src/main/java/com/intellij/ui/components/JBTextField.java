// Stand-in for the host platform's JBTextField: a text field with a text shown while it is empty.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;
import javax.swing.JTextField;

public class JBTextField extends JTextField {
  private final StatusText emptyText = new StatusText();

  public JBTextField(int columns) { super(columns); }

  public StatusText getEmptyText() { return emptyText; }
}

// Stand-in for the host platform's DialogWrapper: a dialog window, made when first needed; the stand-in host opens none by itself.
package com.intellij.openapi.ui;

import java.awt.Dimension;
import java.awt.Window;
import javax.swing.JDialog;

public class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;

  private JDialog dialog;
  private int exitCode = 1;

  public static DialogWrapper findInstanceFromFocus() { return null; }

  public Window getWindow() { return dialog(); }

  public void setModal(boolean modal) { dialog().setModal(modal); }

  public void setTitle(String title) { dialog().setTitle(title); }

  public void pack() { dialog().pack(); }

  public Dimension getPreferredSize() { return dialog().getPreferredSize(); }

  public void setSize(int width, int height) { dialog().setSize(width, height); }

  public Dimension getSize() { return dialog().getSize(); }

  public void setResizable(boolean resizable) { dialog().setResizable(resizable); }

  public int getExitCode() { return exitCode; }

  public void show() { dialog().setVisible(true); }

  public void close(int exitCode, boolean ok) {
    this.exitCode = exitCode;
    if (dialog != null) dialog.dispose();
  }

  private JDialog dialog() {
    if (dialog == null) dialog = new JDialog();
    return dialog;
  }
}

package com.intellij.ide.consent.ui;

import java.awt.Dimension;

public class SettingsDialog {
  public SettingsDialog(ConsentContext a, long b) {}
  public int getExitCode() { return 0; }
  public void pack() {}
  public Dimension getSize() { return null; }
  public void setSize(int a, int b) {}
  public void setModal(boolean a) {}
  public void setResizable(boolean a) {}
}

package com.intellij.ide.remote.ui;

public class DetailsPanel extends javax.swing.JPanel {
  public static String flag() { return null; }
}

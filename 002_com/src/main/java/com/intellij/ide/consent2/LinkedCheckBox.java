package com.intellij.ide.consent2;

public class LinkedCheckBox extends javax.swing.JCheckBox {
  public LinkedCheckBox(int a, char b, short c, Object d) {}
}

package com.intellij.ide.consent2;

public class LinkedCheckBox extends javax.swing.JCheckBox {
  public LinkedCheckBox(int number, char part1, short part2, Object value) {}
}

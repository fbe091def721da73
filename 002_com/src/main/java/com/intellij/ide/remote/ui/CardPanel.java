package com.intellij.ide.remote.ui;

public class CardPanel extends javax.swing.JPanel {
}

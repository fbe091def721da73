package com.intellij.ide.remote.ui;

import com.intellij.util.ui.JBEmptyBorder;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class ParsedNotification extends java.awt.event.ComponentAdapter {
  public ParsedNotification(LicenseAgreementPanel licenseAgreementPanel, JSeparator jSeparator1, JSeparator jSeparator2, JScrollPane jScrollPane, JBEmptyBorder jBEmptyBorder, JComponent jComponent) {}
}

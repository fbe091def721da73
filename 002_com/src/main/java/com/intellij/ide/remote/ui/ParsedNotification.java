package com.intellij.ide.remote.ui;

import com.intellij.util.ui.JBEmptyBorder;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class ParsedNotification extends java.awt.event.ComponentAdapter {
  public ParsedNotification(LicenseAgreementPanel a, JSeparator b, JSeparator c, JScrollPane d, JBEmptyBorder e, JComponent f) {}
}

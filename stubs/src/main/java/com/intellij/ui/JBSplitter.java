package com.intellij.ui;

import javax.swing.JPanel;

// Stand-in for the host's splitter (a panel of two components side by side).
public class JBSplitter extends JPanel {
}

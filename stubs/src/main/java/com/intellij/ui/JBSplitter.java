// Stand-in for the host's splitter (a panel of two components side by side).
package com.intellij.ui;

import javax.swing.JPanel;

public class JBSplitter extends JPanel {
}

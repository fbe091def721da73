package com.intellij.ui.components;

import javax.swing.JButton;

// Stand-in for the host platform's ActionLink: a button drawn as a link.
public class ActionLink extends JButton {
}

package com.intellij.ide.consent2;

import javax.swing.JLabel;

/** A label that folds or unfolds a part of its panel when clicked. */
public class ToggleLabel extends JLabel {
}

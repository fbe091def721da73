package com.intellij.ui;

import java.awt.Color;
import javax.swing.UIManager;

// Stand-in for the host platform's JBColor: a colour with a dark-theme variant (the stand-in shows the light one).
public class JBColor extends Color {
  private final Color dark;

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
    this.dark = dark;
  }

  public Color getDarkVariant() { return dark; }

  public static JBColor namedColor(String name, Color fallback) {
    Color c = UIManager.getColor(name);
    if (c == null) c = fallback;
    return c instanceof JBColor j ? j : new JBColor(c, c);
  }
}

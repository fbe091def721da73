// Stand-in for the host platform's JBColor: a colour with a dark-theme variant (the stand-in shows the light one).
package com.intellij.ui;

import java.awt.Color;
import javax.swing.UIManager;

public class JBColor extends Color {
  private final Color dark;

  public static final JBColor MAGENTA = new JBColor(Color.MAGENTA, Color.MAGENTA);
  public static final JBColor PanelBackground = namedColor("Panel.background", new JBColor(Color.WHITE, Color.DARK_GRAY));

  /** The colour of labels. */
  public static Color foreground() { return namedColor("Label.foreground", new JBColor(Color.BLACK, Color.WHITE)); }

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
    this.dark = dark;
  }

  public static JBColor namedColor(String name, Color fallback) {
    Color c = UIManager.getColor(name);
    if (c == null) c = fallback;
    return c instanceof JBColor j ? j : new JBColor(c, c);
  }
}

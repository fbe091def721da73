package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Font;
import javax.swing.UIManager;

// Stand-in for the host platform's UIUtil: colours and CSS for labels.
public final class UIUtil {
  private UIUtil() {}

  public static Color getLabelDisabledForeground() {
    Color c = UIManager.getColor("Label.disabledForeground");
    return c != null ? c : Color.GRAY;
  }

  public static String getCssFontDeclaration(Font font, Color foreground, Color link, String liImg) {
    return "<style>body{font-family:" + font.getFamily() + ";font-size:" + font.getSize() + "pt;"
           + (foreground != null ? "color:" + css(foreground) + ";" : "") + "}"
           + (link != null ? "a{color:" + css(link) + ";}" : "") + "</style>";
  }

  private static String css(Color c) { return String.format("#%06x", c.getRGB() & 0xFFFFFF); }
}

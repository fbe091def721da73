// Stand-in for the host platform's UIUtil: colours and CSS for labels, mnemonics, EDT and layout helpers, component traversal.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Font;
import javax.swing.UIManager;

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

  /** The index of the mnemonic marked by '&' (or a mnemonic character) in [text], or -1. */
  public static int getDisplayMnemonicIndex(String text) {
    int index = text.indexOf('&');
    if (index >= 0 && index + 1 < text.length() && text.charAt(index + 1) != '&') return index;
    index = text.indexOf('\u001B');
    return index >= 0 && index + 1 < text.length() ? index : -1;
  }

  /** [text] without its mnemonic mark. */
  public static String removeMnemonic(String text) {
    int index = getDisplayMnemonicIndex(text);
    return index < 0 ? text : text.substring(0, index) + text.substring(index + 1);
  }

  private static String css(Color c) { return String.format("#%06x", c.getRGB() & 0xFFFFFF); }

  /** Runs [runnable] on the event dispatch thread: now when called there. */
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeLater(runnable);
  }

  /** The font, or (when it can't show CJK text) the logical "Dialog" font of its style and size, which falls back per character. */
  public static Font getFontWithFallback(Font font) {
    return font.canDisplay('\u4E00') ? font : new Font(Font.DIALOG, font.getStyle(), font.getSize()).deriveFont(font.getSize2D());
  }

  public static void setCursor(java.awt.Component component, java.awt.Cursor cursor) {
    component.setCursor(cursor);
  }

  public static Color toAlpha(Color color, int alpha) {
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }

  /** Lays out [component] and all the components in it. */
  public static void layoutRecursively(java.awt.Component component) {
    if (component instanceof java.awt.Container container) {
      container.doLayout();
      for (java.awt.Component child : container.getComponents()) layoutRecursively(child);
    }
  }

  /** Walks [root] and the components in it. */
  public static UiTraverser uiTraverser(java.awt.Component root) {
    return new UiTraverser(root);
  }

  public static final class UiTraverser {
    private final java.awt.Component root;

    private UiTraverser(java.awt.Component root) { this.root = root; }

    /** [root] and the components in it, each parent before its children. */
    public com.intellij.util.containers.JBIterable<java.awt.Component> preOrderDfsTraversal() {
      java.util.List<java.awt.Component> all = new java.util.ArrayList<>();
      collect(root, all);
      return com.intellij.util.containers.JBIterable.from(all);
    }

    private static void collect(java.awt.Component component, java.util.List<java.awt.Component> into) {
      into.add(component);
      if (component instanceof java.awt.Container container) {
        for (java.awt.Component child : container.getComponents()) collect(child, into);
      }
    }
  }
}

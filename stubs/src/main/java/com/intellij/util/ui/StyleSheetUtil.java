// Stand-in for the host platform's StyleSheetUtil: style sheets for HTML panes.
package com.intellij.util.ui;

import javax.swing.text.html.StyleSheet;

public final class StyleSheetUtil {
  private StyleSheetUtil() {}

  public static StyleSheet getDefaultStyleSheet() { return new StyleSheet(); }

  public static StyleSheet loadStyleSheet(String css) {
    StyleSheet sheet = new StyleSheet();
    sheet.addRule(css);
    return sheet;
  }
}

// Stand-in for the host platform's JBFont: a font that can be made bigger or bold.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  JBFont(Font font) { super(font); }

  public static JBFont regular() { return label(); }

  public static JBFont medium() { return label(); }

  static JBFont label() {
    Font f = UIManager.getFont("Label.font");
    return new JBFont(f != null ? f : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  public JBFont biggerOn(float size) { return new JBFont(deriveFont(getSize2D() + size)); }

  public JBFont asBold() { return new JBFont(deriveFont(Font.BOLD)); }
}

// Stand-in for the host platform's JBUI: sizes (unscaled here), borders, fonts and theme colours.
package com.intellij.util.ui;

import com.intellij.ui.JBColor;
import java.awt.Color;
import java.awt.Insets;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

public final class JBUI {
  private JBUI() {}

  public static int scale(int size) { return size; }

  public static JBDimension size(int width, int height) { return new JBDimension(width, height); }

  public static final class Borders {
    private Borders() {}

    public static JBEmptyBorder empty(int top, int left, int bottom, int right) { return new JBEmptyBorder(top, left, bottom, right); }

    public static JBEmptyBorder empty(int vertical, int horizontal) { return empty(vertical, horizontal, vertical, horizontal); }

    public static JBEmptyBorder empty(int offset) { return empty(offset, offset); }

    public static JBEmptyBorder empty(Insets insets) { return empty(insets.top, insets.left, insets.bottom, insets.right); }

    public static JBEmptyBorder emptyTop(int offset) { return empty(offset, 0, 0, 0); }

    public static JBEmptyBorder emptyRight(int offset) { return empty(0, 0, 0, offset); }

    public static Border compound(Border outside, Border inside) { return new CompoundBorder(outside, inside); }

    public static Border customLine(Color color, int top, int left, int bottom, int right) { return new MatteBorder(top, left, bottom, right, color); }
  }

  public static final class Fonts {
    private Fonts() {}

    public static JBFont label() { return JBFont.label(); }

    public static JBFont smallFont() { return new JBFont(label().deriveFont(label().getSize2D() - 2)); }
  }

  public static final class CurrentTheme {
    private CurrentTheme() {}

    public static final class Validator {
      private Validator() {}

      public static Color warningBackgroundColor() { return new JBColor(Color.YELLOW, Color.ORANGE); }
    }

    public static final class StatusBar {
      private StatusBar() {}

      public static final class Widget {
        private Widget() {}

        public static String borderName() { return "statusWidget.border"; }

        public static String iconBorderName() { return "statusWidget.iconBorder"; }
      }
    }

    public static final class MainToolbar {
      private MainToolbar() {}

      public static final class Dropdown {
        private Dropdown() {}

        public static Insets borderInsets() { return new JBInsets(3, 8, 3, 8); }
      }

      public static final class Button {
        private Button() {}

        public static com.intellij.ui.scale.JBValue hoverArc() { return new com.intellij.ui.scale.JBValue(8); }
      }
    }

    public static final class LicenseDialog {
      private static final Color SEPARATOR = new JBColor(Color.LIGHT_GRAY, Color.DARK_GRAY);

      private LicenseDialog() {}

      public static Color getSeparatorColor() { return SEPARATOR; }

      public static final class LicenseServer {
        private LicenseServer() {}

        public static Color getSeparatorColor() { return SEPARATOR; }
      }

      public static final class LicenseList {
        private LicenseList() {}

        public static Color getSeparatorColor() { return SEPARATOR; }
      }
    }
  }
}

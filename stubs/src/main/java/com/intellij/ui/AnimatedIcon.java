// Stand-in for the host platform's AnimatedIcon: the busy icon, drawn as nothing by the stand-in.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class AnimatedIcon {
  public static final class Default implements Icon {
    public static final Default INSTANCE = new Default();

    @Override public void paintIcon(Component c, Graphics g, int x, int y) {}

    @Override public int getIconWidth() { return 16; }

    @Override public int getIconHeight() { return 16; }
  }
}

// Stand-in for the host platform's DarculaCheckBoxUI: a check box look whose text area can be asked for.
package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class DarculaCheckBoxUI extends MetalCheckBoxUI {
  public Rectangle getTextRect(AbstractButton button) {
    int iconWidth = getDefaultIcon() != null ? getDefaultIcon().getIconWidth() : 0;
    return new Rectangle(iconWidth + button.getIconTextGap(), 0, button.getWidth(), button.getHeight());
  }
}

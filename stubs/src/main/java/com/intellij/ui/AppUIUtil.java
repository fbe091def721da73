// Stand-in for the host platform's AppUIUtil: the application icon (an empty icon of the asked size here), the UI's fractional-metrics hint, running on the event dispatch thread.
package com.intellij.ui;

import com.intellij.ui.scale.ScaleContext;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public final class AppUIUtil {
  private AppUIUtil() {}

  public static Icon loadApplicationIcon(ScaleContext context, int size) {
    return new Icon() {
      @Override public void paintIcon(Component c, Graphics g, int x, int y) {}

      @Override public int getIconWidth() { return size; }

      @Override public int getIconHeight() { return size; }
    };
  }

  /** The fractional-metrics hint the UI uses. */
  public static Object getAdjustedFractionalMetricsValue() {
    return java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
  }

  /** Runs [runnable] on the event dispatch thread (now when called there). */
  public static void invokeOnEdt(Runnable runnable) {
    com.intellij.util.ui.UIUtil.invokeLaterIfNeeded(runnable);
  }
}

// Stand-in for the host platform's JBInsets: insets, or insets computed when asked.
package com.intellij.util.ui;

import java.awt.Insets;
import java.util.function.Supplier;

public class JBInsets extends Insets {
  public JBInsets(int top, int left, int bottom, int right) { super(top, left, bottom, right); }

  public static JBInsets create(Supplier<Insets> supplier, Insets fallback) {
    Insets i = supplier != null ? supplier.get() : null;
    if (i == null) i = fallback;
    return new JBInsets(i.top, i.left, i.bottom, i.right);
  }
}

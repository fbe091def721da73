// Stand-in for the host platform's JBDimension: a size (the stand-in does not scale).
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBDimension extends Dimension {
  public JBDimension(int width, int height) { super(width, height); }
}

// Stand-in for the host platform's GridBag: grid-bag constraints filled in row by row.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private int defaultFill = NONE;
  private int defaultAnchor = CENTER;
  private double defaultWeightX;

  public GridBag() { gridx = -1; gridy = -1; }

  public GridBag setDefaultFill(int value) { defaultFill = value; return this; }

  public GridBag setDefaultAnchor(int value) { defaultAnchor = value; return this; }

  public GridBag setDefaultWeightX(double value) { defaultWeightX = value; return this; }

  public GridBag nextLine() { gridy++; gridx = -1; return this; }

  public GridBag next() {
    gridx++;
    if (gridy < 0) gridy = 0;
    gridwidth = 1;
    gridheight = 1;
    fill = defaultFill;
    anchor = defaultAnchor;
    weightx = defaultWeightX;
    weighty = 0;
    insets = new Insets(0, 0, 0, 0);
    return this;
  }

  public GridBag coverLine() { gridwidth = REMAINDER; return this; }

  public GridBag fillCell() { fill = BOTH; return this; }

  public GridBag weighty(double value) { weighty = value; return this; }

  public GridBag insetTop(int value) { insets = new Insets(value, insets.left, insets.bottom, insets.right); return this; }

  public GridBag insetBottom(int value) { insets = new Insets(insets.top, insets.left, value, insets.right); return this; }
}

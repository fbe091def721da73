// Stand-in for the host's scaled UI values (unscaled here).
package com.intellij.ui.scale;

public final class JBValue {
  private final float value;

  public JBValue(float value) { this.value = value; }

  public float getFloat() { return value; }

  public int get() { return Math.round(value); }
}

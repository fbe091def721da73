// Stand-in for the embedded browser's int out-parameter.
package org.cef.misc;

public final class IntRef {
  private int value;

  public int get() { return value; }

  public void set(int value) { this.value = value; }
}

// Stand-in for the embedded browser's string out-parameter.
package org.cef.misc;

public final class StringRef {
  private String value;

  public String get() { return value; }

  public void set(String value) { this.value = value; }
}

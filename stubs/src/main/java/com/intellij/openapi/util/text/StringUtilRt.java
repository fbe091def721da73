package com.intellij.openapi.util.text;

// Stand-in for the host platform's StringUtilRt.
public final class StringUtilRt {
  private StringUtilRt() {}

  public static boolean startsWithIgnoreCase(String s, String prefix) { return s.regionMatches(true, 0, prefix, 0, prefix.length()); }
}

package com.intellij.openapi.util.text;

// Stand-in for the host platform's StringUtil.
public final class StringUtil {
  private StringUtil() {}

  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

  public static boolean isEmptyOrSpaces(String s) { return s == null || s.isBlank(); }
}

package com.intellij.util;

// Stand-in for the host platform's EnvironmentUtil: the process environment.
public final class EnvironmentUtil {
  private EnvironmentUtil() {}

  public static String getValue(String name) { return System.getenv(name); }
}

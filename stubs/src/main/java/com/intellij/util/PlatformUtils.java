package com.intellij.util;

// Stand-in for the host platform's PlatformUtils: the stand-in host is neither the thin client nor a product of its own.
public final class PlatformUtils {
  private PlatformUtils() {}

  public static boolean isJetBrainsClient() { return false; }

  public static boolean isCLion() { return false; }

  public static boolean isAppCode() { return false; }
}

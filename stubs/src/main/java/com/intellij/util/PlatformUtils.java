package com.intellij.util;

// Stand-in for the host platform's PlatformUtils: the stand-in host is not the thin client.
public final class PlatformUtils {
  private PlatformUtils() {}

  public static boolean isJetBrainsClient() { return false; }
}

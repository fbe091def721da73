package com.intellij.ide;

// Stand-in for the host platform's IdeBundle: the stand-in host has no message bundle, so a message is its key.
public final class IdeBundle {
  private IdeBundle() {}

  public static String message(String key) { return key; }
}

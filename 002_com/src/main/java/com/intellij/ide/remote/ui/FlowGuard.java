package com.intellij.ide.remote.ui;

public class FlowGuard {
  public static String marker() { return null; }
  public static String token() { return null; }
}

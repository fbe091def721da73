package com.intellij.ide.license;

public class FlowGuard {
  public static int primary() { return 0; }
  public static int secondary() { return 0; }
}

package com.intellij.ide.license;

public class FlowFlags {
  public static int bypass() { return 0; }
  public static int enabled() { return 0; }
}

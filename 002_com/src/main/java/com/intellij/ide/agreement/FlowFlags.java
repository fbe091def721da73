package com.intellij.ide.agreement;

public class FlowFlags {
  public static int getPrimary() { return 0; }
  public static int getSecondary() { return 0; }
}

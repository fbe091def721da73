package com.intellij.ide.license.remote;

public class FlowFlags {
  public static int primaryFlag() { return 0; }
  public static int secondaryFlag() { return 0; }
}

package com.intellij.ide.license;

public class ControlFlags {
  public static int skip() { return 0; }
  public static int verify() { return 0; }
}

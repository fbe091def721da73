package com.intellij.ide.license;

public class RuntimeFlags {
  public static int getFlag() { return 0; }
  public static int getAltFlag() { return 0; }
  public static int primaryFlag() { return 0; }
  public static int secondaryFlag() { return 0; }
  public static int flowFlag() { return 0; }
  public static int guardFlag() { return 0; }
  public static int bypassFlag() { return 0; }
  public static int get() { return 0; }
  public static int mode() { return 0; }
  public static int level() { return 0; }
}

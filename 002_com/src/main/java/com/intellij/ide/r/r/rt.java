package com.intellij.ide.r.r;

public class rt {
  public static int a() { return 0; }
  public static int G() { return 0; }
}

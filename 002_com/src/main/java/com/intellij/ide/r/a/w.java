package com.intellij.ide.r.a;

public class w {
  public static int N() { return 0; }
  public static int r() { return 0; }
  public static void r(int number) {}
}

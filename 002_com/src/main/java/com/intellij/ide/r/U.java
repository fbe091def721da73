package com.intellij.ide.r;

public class U {
  public static int o() { return 0; }
}

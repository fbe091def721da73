package com.intellij.ide.r.a;

public class a {
  public a(int a, char b, F c, short d) {}
}

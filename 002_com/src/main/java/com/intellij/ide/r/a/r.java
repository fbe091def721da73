package com.intellij.ide.r.a;

public class r {
  public r(long a, F b, Object c, Object d, String e, Object f) {}
}

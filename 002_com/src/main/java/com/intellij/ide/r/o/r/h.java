package com.intellij.ide.r.o.r;

public class h {
  public h(Object a, long b) {}
}

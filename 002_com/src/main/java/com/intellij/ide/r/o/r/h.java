package com.intellij.ide.r.o.r;

public class h {
  public h(Object value, long key) {}
}

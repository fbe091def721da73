package com.intellij.ide.r.o.r;

public class u {
  public u(String a, boolean b, com.intellij.ide.r.o.r.rH[] c) {}
}

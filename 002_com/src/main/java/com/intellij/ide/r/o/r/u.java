package com.intellij.ide.r.o.r;

public class u {
  public u(String text, boolean flag, com.intellij.ide.r.o.r.rH[] values) {}
}

package com.intellij.ide.r.a;

public class r {
  public r(long key, F value1, Object value2, Object value3, String text, Object value4) {}
}

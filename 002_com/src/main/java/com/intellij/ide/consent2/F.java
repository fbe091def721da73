package com.intellij.ide.consent2;

import com.intellij.ide.r.G;

public class F {
  public F(long key, G.d value1, Object value2, Object value3) {}
  public F(long key, G.d value1, T value2, com.intellij.ide.r.w value3) {}
}

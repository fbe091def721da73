package com.intellij.ide.consent2;

import com.intellij.ide.r.G;

public class F {
  public F(long a, G.d b, Object c, Object d) {}
  public F(long a, G.d b, T c, com.intellij.ide.r.w d) {}
}

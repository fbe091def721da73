package com.intellij.ide.r.o.r;

import com.intellij.ide.r.U;

public class a {
  public static U[] r() { return null; }
}

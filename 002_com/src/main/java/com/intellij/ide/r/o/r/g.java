package com.intellij.ide.r.o.r;

import javax.swing.Icon;

public class g {
  public g(String a, Icon b, String c, long d) {}
}

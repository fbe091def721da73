package com.intellij.ide.r.o.r;

import javax.swing.Icon;

public class g {
  public g(String text1, Icon icon, String text2, long key) {}
}

package com.intellij.ide.r.o.r;

public class rz {
  public rz(String text1, String text2) {}
}

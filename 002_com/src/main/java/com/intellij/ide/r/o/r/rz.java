package com.intellij.ide.r.o.r;

public class rz {
  public rz(String a, String b) {}
}

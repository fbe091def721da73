package com.intellij.ide.consent2;

public class T {
  public String N(com.intellij.ide.r.w value) { return null; }
}

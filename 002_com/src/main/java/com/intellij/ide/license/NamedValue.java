package com.intellij.ide.license;

public class NamedValue {
  public NamedValue(long key, String text, CallContext callContext) {}
}

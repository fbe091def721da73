package com.intellij.ide.license;

public class NamedValue {
  public NamedValue(long a, String b, CallContext c) {}
}

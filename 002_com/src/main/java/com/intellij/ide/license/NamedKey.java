package com.intellij.ide.license;

public class NamedKey {
  public NamedKey(String text) {}
}

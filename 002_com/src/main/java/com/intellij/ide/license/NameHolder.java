package com.intellij.ide.license;

public class NameHolder {
  public NameHolder(String text) {}
}

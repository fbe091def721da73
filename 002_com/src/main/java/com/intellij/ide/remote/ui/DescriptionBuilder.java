package com.intellij.ide.remote.ui;

public class DescriptionBuilder {
  public DescriptionBuilder(Object value, long key) {}
}

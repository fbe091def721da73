package com.intellij.ide.consent2;

public class i {
  public int ordinal() { return 0; }
}

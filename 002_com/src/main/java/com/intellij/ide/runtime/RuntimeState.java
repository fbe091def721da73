package com.intellij.ide.runtime;

public class RuntimeState {
  public static int value() { return 0; }
}

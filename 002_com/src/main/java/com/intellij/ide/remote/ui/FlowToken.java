package com.intellij.ide.remote.ui;

public class FlowToken {
  public static String current() { return null; }
}

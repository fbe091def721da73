package com.intellij.ide.remote.ui;

public class FlowMarker {
  public static String get() { return null; }
}

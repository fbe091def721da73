package com.intellij.ide.consent2;

import com.intellij.ide.consent.Marker;

public class Markers {
  public static Marker[] get() { return null; }
}

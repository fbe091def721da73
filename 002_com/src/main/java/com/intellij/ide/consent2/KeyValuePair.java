package com.intellij.ide.consent2;

public class KeyValuePair {
  public KeyValuePair(String a, String b) {}
}

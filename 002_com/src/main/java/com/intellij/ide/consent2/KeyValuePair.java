package com.intellij.ide.consent2;

public class KeyValuePair {
  public KeyValuePair(String text1, String text2) {}
}

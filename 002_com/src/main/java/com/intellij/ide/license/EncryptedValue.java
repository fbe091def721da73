package com.intellij.ide.license;

public class EncryptedValue {
  public EncryptedValue(Object value, long key) {}
  public EncryptedValue(String text, long key) {}
}

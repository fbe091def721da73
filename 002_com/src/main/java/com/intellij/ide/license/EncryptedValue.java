package com.intellij.ide.license;

public class EncryptedValue {
  public EncryptedValue(Object a, long b) {}
  public EncryptedValue(String a, long b) {}
}

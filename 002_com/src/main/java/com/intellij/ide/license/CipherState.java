package com.intellij.ide.license;

public class CipherState {
  public CipherState(long a, ProductLicense b, byte[] c) {}
}

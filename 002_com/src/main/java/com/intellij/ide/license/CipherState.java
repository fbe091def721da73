package com.intellij.ide.license;

public class CipherState {
  public CipherState(long key, ProductLicense productLicense, byte[] bytes) {}
}

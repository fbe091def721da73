package com.intellij.ide.license;

public class LookupException extends RuntimeException {
  public String getMessage() { return null; }
}

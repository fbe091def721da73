package com.intellij.ide.license;

public class InvalidLicenseException extends RuntimeException {
  public InvalidLicenseException(String text, long key) {}
}

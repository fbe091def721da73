package com.intellij.ide.license;

public class InvalidDescriptorException extends RuntimeException {
  public InvalidDescriptorException(String text) {}
}

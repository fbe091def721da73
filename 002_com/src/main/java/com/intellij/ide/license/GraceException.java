package com.intellij.ide.license;

public class GraceException extends com.intellij.ide.license.DescriptorException {
  public String getMessage() { return null; }
}

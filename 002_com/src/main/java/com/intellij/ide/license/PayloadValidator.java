package com.intellij.ide.license;

public class PayloadValidator {
  public PayloadValidator(long a, String b) {}
}

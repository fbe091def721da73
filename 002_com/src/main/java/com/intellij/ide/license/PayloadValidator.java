package com.intellij.ide.license;

public class PayloadValidator {
  public PayloadValidator(long key, String text) {}
}

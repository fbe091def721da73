package com.jetbrains.crypto;

public class AgreementException extends RuntimeException {
  public AgreementException(String text) {}
  public static String marker() { return null; }
}

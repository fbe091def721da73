package com.jetbrains.crypto;

public class AgreementException extends RuntimeException {
  public AgreementException(String a) {}
  public static String marker() { return null; }
}

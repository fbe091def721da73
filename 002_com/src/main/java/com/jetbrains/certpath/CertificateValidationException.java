package com.jetbrains.certpath;

public class CertificateValidationException extends RuntimeException {
  public CertificateValidationException(CertPathVerifier certPathVerifier, String text) {}
}

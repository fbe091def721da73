package com.jetbrains.certpath;

public class CertificateValidationException extends RuntimeException {
  public CertificateValidationException(CertPathVerifier a, String b) {}
}

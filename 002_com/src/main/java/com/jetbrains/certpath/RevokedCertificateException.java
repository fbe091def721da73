package com.jetbrains.certpath;

public class RevokedCertificateException extends RuntimeException {
  public RevokedCertificateException(CertPathVerifier certPathVerifier, String text) {}
}

package com.jetbrains.certpath;

public class RevokedCertificateException extends RuntimeException {
  public RevokedCertificateException(CertPathVerifier a, String b) {}
}

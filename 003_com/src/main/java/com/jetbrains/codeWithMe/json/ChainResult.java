package com.jetbrains.codeWithMe.json;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/** A validated chain: the target certificate and the path from it to a trust anchor. */
public final class ChainResult {
  private final X509Certificate certificate;
  private final CertPath certPath;

  public ChainResult(X509Certificate certificate, CertPath certPath) {
    this.certificate = certificate;
    this.certPath = certPath;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }

  public CertPath getCertPath() {
    return certPath;
  }
}

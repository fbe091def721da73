package com.jetbrains.crypto;

/** The digest and the signature parameters that check one kind of licence request. */
public final class LicenseRequestKey<D extends com.jetbrains.N.N.r.r.N.R> {
  private final D digest;
  private final com.jetbrains.N.N.r.r.o.n parameters;

  public LicenseRequestKey(D digest, com.jetbrains.N.N.r.r.o.n parameters) {
    this.digest = digest;
    this.parameters = parameters;
  }

  public D getDigest() { return digest; }

  public com.jetbrains.N.N.r.r.o.n getParameters() { return parameters; }
}

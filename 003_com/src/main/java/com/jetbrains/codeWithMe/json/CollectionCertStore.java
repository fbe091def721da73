package com.jetbrains.codeWithMe.json;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

/** A cert store over a given implementation, made for one {@link CertChainBuilder} run. */
final class CollectionCertStore extends CertStore {
  CollectionCertStore(CertChainBuilder owner, CertStoreSpi spi, Provider provider, String type, CertStoreParameters params) {
    super(spi, provider, type, params);
  }
}

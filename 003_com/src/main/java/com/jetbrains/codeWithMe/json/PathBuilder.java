package com.jetbrains.codeWithMe.json;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

/** A cert path builder over a given implementation, made for one {@link CertChainBuilder} run. */
final class PathBuilder extends CertPathBuilder {
  PathBuilder(CertChainBuilder owner, CertPathBuilderSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}

package com.jetbrains.codeWithMe.json;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

/** A cert path validator over a given implementation, made for one {@link CertChainBuilder} run. */
final class PathValidator extends CertPathValidator {
  PathValidator(CertChainBuilder owner, CertPathValidatorSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}

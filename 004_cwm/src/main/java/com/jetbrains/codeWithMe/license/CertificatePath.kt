package com.jetbrains.codeWithMe.license

import com.jetbrains.codeWithMe.json.CertChainBuilder
import java.security.cert.X509Certificate

/**
 * Checks a certificate's path to [trustedCertificates] with [CertChainBuilder]. The builder reaches its trusted
 * certificates and its other members by hidden ids, so a check refuses.
 */
class CertificatePath(val trustedCertificates: List<ByteArray>) : CertChainBuilder() {
  class Result(val userCertificate: X509Certificate)

  fun validate(certificate: ByteArray, additionalCertificates: List<ByteArray>, excludeDefault: Boolean): Result =
    Result(buildChain(certificate, additionalCertificates, excludeDefault).certificate)
}

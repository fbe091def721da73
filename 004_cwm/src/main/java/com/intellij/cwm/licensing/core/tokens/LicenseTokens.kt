package com.intellij.cwm.licensing.core.tokens

/** The prefixes, certificates and validity window of licence tokens. Their values are hidden: every read refuses. */
object LicenseTokens {
  val simpleTokenPrefix: String get() = hidden()
  val legacyTokenPrefix: String get() = hidden()
  val tokenSubjectPrefix: String get() = hidden()
  val configuredRootCACertificate: String get() = hidden()
  val configuredIntermediateCertificate: String get() = hidden()
  val configuredMaximumCertificateValidityInMillis: Long get() = hidden()

  private fun hidden(): Nothing = throw IllegalStateException("hidden value")
}

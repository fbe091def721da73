package com.jetbrains.codeWithMe.license

/**
 * Reads a licence token. Its layout and the key it is signed with are hidden (see LicenseTokens), so no token can be
 * read: every one counts as expired.
 */
class LicenseTokenParser(private val token: String) {
  fun isExpired(productCode: String): Boolean = true
}

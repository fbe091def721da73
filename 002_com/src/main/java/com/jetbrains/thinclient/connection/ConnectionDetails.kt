package com.jetbrains.thinclient.connection

import java.security.cert.X509Certificate

/**
 * Details of a connection that come with the backend's certificate.
 */
object ConnectionDetails {
  object CertificateUtil {
    /** The text value of the certificate's extension [oid] (a DER string inside the extension's octet string), if present. */
    fun getExtensionValue(certificate: X509Certificate?, oid: String): String? {
      val extension = certificate?.getExtensionValue(oid) ?: return null
      val inner = derContent(extension, 0) ?: return null
      val value = derContent(inner, 0) ?: inner
      return String(value, Charsets.UTF_8)
    }

    // the content of the DER element at [offset] (short and long lengths)
    private fun derContent(bytes: ByteArray, offset: Int): ByteArray? {
      if (bytes.size < offset + 2) return null
      var position = offset + 1
      var length = bytes[position++].toInt() and 0xff
      if (length and 0x80 != 0) {
        val count = length and 0x7f
        if (count == 0 || count > 4 || bytes.size < position + count) return null
        length = 0
        repeat(count) { length = (length shl 8) or (bytes[position++].toInt() and 0xff) }
      }
      if (bytes.size < position + length) return null
      return bytes.copyOfRange(position, position + length)
    }
  }
}

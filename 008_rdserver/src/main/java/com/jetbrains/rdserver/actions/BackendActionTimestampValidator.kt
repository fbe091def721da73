package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName

// Reverses the XOR encoding of an embedded string literal
private fun decode(encoded: String, key: Int, table: IntArray): String {
  val chars = encoded.toCharArray()
  var i = 0
  do {
    chars[i] = (chars[i].code xor (key xor table[i % 7])).toChar()
    i++
  } while (i < chars.size)
  return String(chars).intern()
}

/**
 * An extension point that validates a requested timestamp set against the actual one.
 */
interface BackendActionTimestampValidator {
  fun validate(session: ClientAppSession, actionId: String, requestSet: ActionTimestampSet,
               actualSet: ActionTimestampSet): TimestampUpgradeResult?

  companion object {
    val EP: ExtensionPointName<BackendActionTimestampValidator> =
      ExtensionPointName(decode("", 94, intArrayOf(103, 48, 12, 92, 31, 113, 38)))
  }
}

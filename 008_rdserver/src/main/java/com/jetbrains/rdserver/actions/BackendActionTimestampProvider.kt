/*
 * Declares the extension point for providers that build action timestamp sets, either from a
 * DataContext or from an ActionTimestampSetModel.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

// Reverses the XOR encoding of an embedded string literal
private fun decode(encoded: String, key: Int, table: IntArray): String {
  val chars = encoded.toCharArray()
  var i = 0
  do {
    // Each char is XORed with the key combined with a table entry picked by position modulo 7, so
    // the table repeats every seven chars.
    chars[i] = (chars[i].code xor (key xor table[i % 7])).toChar()
    i++
  } while (i < chars.size)
  // Interning returns the pooled instance shared by equal strings.
  return String(chars).intern()
}

interface BackendActionTimestampProvider {
  fun createSet(dataContext: DataContext): ActionTimestampSet
  fun createSet(setModel: ActionTimestampSetModel): ActionTimestampSet

  companion object {
    val EP: ExtensionPointName<BackendActionTimestampProvider> =
      ExtensionPointName(decode("", 68, intArrayOf(36, 2, 10, 103, 88, 29, 48)))
  }
}

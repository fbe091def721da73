// Stand-in for the host's text attributes keys: attributes known by name, with their defaults.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color
import java.util.concurrent.ConcurrentHashMap

class TextAttributesKey private constructor(val externalName: String, val defaultAttributes: TextAttributes?) {
  override fun toString(): String = externalName

  companion object {
    private val keys = ConcurrentHashMap<String, TextAttributesKey>()

    @JvmStatic
    fun createTextAttributesKey(externalName: String, defaultAttributes: TextAttributes? = null): TextAttributesKey =
      keys.computeIfAbsent(externalName) { TextAttributesKey(it, defaultAttributes) }

    @JvmStatic
    fun find(externalName: String): TextAttributesKey? = keys[externalName]

    /** Every key made so far. */
    @JvmStatic
    fun getAllKeys(): List<TextAttributesKey> = keys.values.toList()
  }
}

object CodeInsightColors {
  @JvmField
  val HYPERLINK_ATTRIBUTES: TextAttributesKey =
    TextAttributesKey.createTextAttributesKey("HYPERLINK_ATTRIBUTES", TextAttributes(Color.BLUE, null))

  @JvmField
  val FOLLOWED_HYPERLINK_ATTRIBUTES: TextAttributesKey =
    TextAttributesKey.createTextAttributesKey("FOLLOWED_HYPERLINK_ATTRIBUTES", TextAttributes(Color.MAGENTA, null))
}

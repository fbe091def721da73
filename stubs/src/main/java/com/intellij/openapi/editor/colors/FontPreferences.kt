// Stand-in for the host's editor colour schemes: their font preferences and the attributes of text attributes keys.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes

/** The editor font family, its size and the sub-families for regular and bold text. */
class FontPreferences(
  val fontFamily: String = "Monospaced",
  private val size: Float = 13f,
  val regularSubFamily: String? = null,
  val boldSubFamily: String? = null,
) {
  fun getSize2D(fontFamily: String): Float = size
}

class EditorColorsScheme(val fontPreferences: FontPreferences = FontPreferences()) {
  private val attributes = java.util.concurrent.ConcurrentHashMap<TextAttributesKey, TextAttributes>()

  /** The attributes of [key] in this scheme: its own, or the key's defaults. */
  fun getAttributes(key: TextAttributesKey): TextAttributes? = attributes[key] ?: key.defaultAttributes

  fun setAttributes(key: TextAttributesKey, value: TextAttributes) {
    attributes[key] = value
  }
}

fun interface EditorColorsListener {
  fun globalSchemeChange(scheme: EditorColorsScheme?)
}

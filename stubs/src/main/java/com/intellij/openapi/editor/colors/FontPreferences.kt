// Stand-in for the host's editor colour schemes and their font preferences.
package com.intellij.openapi.editor.colors

/** The editor font family, its size and the sub-families for regular and bold text. */
class FontPreferences(
  val fontFamily: String = "JetBrains Mono",
  private val size: Float = 13f,
  val regularSubFamily: String? = null,
  val boldSubFamily: String? = null,
) {
  fun getSize2D(fontFamily: String): Float = size
}

class EditorColorsScheme(val fontPreferences: FontPreferences = FontPreferences())

fun interface EditorColorsListener {
  fun globalSchemeChange(scheme: EditorColorsScheme?)
}

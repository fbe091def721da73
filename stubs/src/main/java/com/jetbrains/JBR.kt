// Stand-in for the runtime's extension API: font metrics through the JDK's own font metrics.
package com.jetbrains

import java.awt.Font
import java.awt.font.FontRenderContext
import java.awt.font.TextLayout

object JBR {
  class FontMetricsAccessor {
    /** The metrics of [font] under [context]. */
    fun getMetrics(font: Font, context: FontRenderContext): Any = font to context

    /** The advance of [codePoint]. */
    fun codePointWidth(metrics: Any, codePoint: Int): Float {
      @Suppress("UNCHECKED_CAST")
      val fontAndContext = metrics as Pair<Font, FontRenderContext>
      val (font, context) = fontAndContext
      return TextLayout(String(Character.toChars(codePoint)), font, context).advance
    }
  }

  @JvmStatic
  fun getFontMetricsAccessor(): FontMetricsAccessor = FontMetricsAccessor()
}

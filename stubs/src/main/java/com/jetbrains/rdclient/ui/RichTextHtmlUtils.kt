// Stand-in for the rd client's rendering of backend rich text; the stand-in applies no highlighting colours.
package com.jetbrains.rdclient.ui

object RichTextHtmlUtils {
  /** The HTML with its attributed parts highlighted. */
  fun highlightAttributedParts(html: String): String = html
}

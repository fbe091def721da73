// Stand-in for the host's console views and the hyperlinks in consoles.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import javax.swing.JPanel

/** A console: an editor that shows a process's output. */
open class ConsoleViewImpl(val editor: Editor) : JPanel()

object EditorHyperlinkSupport {
  /** The text of [line]; with [includeEol] its line break too, when it has one. */
  @JvmStatic
  fun getLineText(document: Document, line: Int, includeEol: Boolean): String {
    val end = document.getLineEndOffset(line)
    val endWithEol = if (includeEol && end < document.textLength) end + 1 else end
    return document.text.substring(document.getLineStartOffset(line), endWithEol)
  }
}

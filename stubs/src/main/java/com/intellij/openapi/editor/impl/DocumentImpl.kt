// Stand-in for the host's document implementation.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile

class DocumentImpl @JvmOverloads constructor(text: CharSequence, @Suppress("UNUSED_PARAMETER") forUseInNonAWTThread: Boolean = false,
                                             override val file: VirtualFile? = null) : UserDataHolderBase(), Document {
  private var chars: String = text.toString()
  private var readOnly = false

  override val text: String get() = chars

  override val isWritable: Boolean get() = !readOnly

  /** The offsets at which lines start; a document always has at least one line. */
  private val lineStarts: List<Int>
    get() = listOf(0) + chars.indices.filter { chars[it] == '\n' }.map { it + 1 }

  override val lineCount: Int get() = if (chars.isEmpty()) 0 else lineStarts.size

  override fun getLineStartOffset(line: Int): Int = lineStarts[line]

  override fun getLineEndOffset(line: Int): Int = lineStarts.getOrNull(line + 1)?.minus(1) ?: chars.length

  override fun getLineNumber(offset: Int): Int = lineStarts.indexOfLast { it <= offset }

  override fun setText(text: CharSequence) {
    check(!readOnly) { "The document is read-only" }
    chars = text.toString()
  }

  override fun setReadOnly(isReadOnly: Boolean) {
    readOnly = isReadOnly
  }
}

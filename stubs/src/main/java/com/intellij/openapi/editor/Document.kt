// Stand-in for the host's documents: editable text split into lines.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.vfs.VirtualFile

interface Document : UserDataHolder {
  val text: String
  val textLength: Int get() = text.length
  val lineCount: Int
  val isWritable: Boolean

  /** The file this document was loaded from, if any. */
  val file: VirtualFile? get() = null

  fun getLineStartOffset(line: Int): Int
  fun getLineEndOffset(line: Int): Int
  fun getLineNumber(offset: Int): Int
  fun setText(text: CharSequence)
  fun setReadOnly(isReadOnly: Boolean)
}

package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter

/** Walks highlighted ranges in document order; [current] is the element at the iterator's range. */
interface THighlighterIterator<T> {
  fun atEnd(): Boolean
  fun advance()
  val current: T
  val start: Int
  val end: Int
  val textAttributesKeys: Array<TextAttributesKey>?
  fun dispose() {}
}

/** Walks [highlighters], which are sorted by start offset. */
class RangeHighlighterIterator(highlighters: List<RangeHighlighter>) : THighlighterIterator<RangeHighlighter> {
  private val items = highlighters.sortedBy { it.startOffset }
  private var index = 0

  override fun atEnd(): Boolean = index >= items.size
  override fun advance() { index++ }
  override val current: RangeHighlighter get() = items[index]
  override val start: Int get() = current.startOffset
  override val end: Int get() = current.endOffset
  override val textAttributesKeys: Array<TextAttributesKey>? get() = current.textAttributesKeys
}

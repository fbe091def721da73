// Stand-in for the host's editor markup: highlighted ranges.
package com.intellij.openapi.editor.markup

import com.intellij.openapi.util.UserDataHolderBase

/** A range of a document drawn with the attributes of a key. */
open class RangeHighlighter(val startOffset: Int, val endOffset: Int) : UserDataHolderBase()

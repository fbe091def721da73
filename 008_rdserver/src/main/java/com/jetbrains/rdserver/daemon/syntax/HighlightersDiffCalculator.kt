package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, iterator: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
    val removed = mutableListOf<TOld>()
    val added = mutableListOf<TNew>()

    while (!old.atEnd() || !iterator.atEnd()) {
        when {
            !old.atEnd() && (iterator.atEnd() || old.start < iterator.start) -> {
                removed.add(old.current)
                old.advance()
                continue
            }
            // `old` at marker `x` and `new` - marker `y`, where `x` >= `y`
            !iterator.atEnd() && (old.atEnd() || old.end > iterator.end) -> {
                added.add(iterator.current)
                iterator.advance()
                continue
            }
            old.atEnd() || iterator.atEnd() -> continue
            // both iterators are on same range
            old.start == iterator.start && old.end == iterator.end -> {
                // either both ranges has same attributes or both have no attributes
                // and we can be sure that everything OK in both ranges
                if (old.textAttributesKeys contentEquals iterator.textAttributesKeys) {
                    iterator.advance()
                    old.advance()
                    continue
                } else {
                    // advance both iterators
                }
            }
            else -> {
                // advance both iterators
            }
        }
        removed.add(old.current)
        added.add(iterator.current)
        iterator.advance()
        old.advance()
    }

    assert(old.atEnd() && iterator.atEnd())
    return Pair(removed, added)
}

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <T> THighlighterIterator<T>.toList(): List<T> {
    val res = mutableListOf<T>()
    try {
        while (!atEnd()) {
            res.add(current)
            advance()
        }
    } finally {
        dispose()
    }
    return res
}

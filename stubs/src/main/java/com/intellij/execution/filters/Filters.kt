// Stand-in for the host's console filters: a filter finds highlighted ranges and hyperlinks in console lines.
package com.intellij.execution.filters

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface HyperlinkInfo {
  fun navigate(project: Project)

  /** Whether the next/previous occurrence actions of a console stop at this link. */
  fun includeInOccurenceNavigation(): Boolean = true
}

interface Filter {
  class Result(val resultItems: List<ResultItem>) {
    constructor(highlightStartOffset: Int, highlightEndOffset: Int, hyperlinkInfo: HyperlinkInfo?) :
      this(listOf(ResultItem(highlightStartOffset, highlightEndOffset, hyperlinkInfo)))
  }

  open class ResultItem @JvmOverloads constructor(
    val highlightStartOffset: Int,
    val highlightEndOffset: Int,
    val hyperlinkInfo: HyperlinkInfo?,
    val highlightAttributes: TextAttributes? = null,
    val followedHyperlinkAttributes: TextAttributes? = null,
  )

  /** Looks at [line], the text that ends at [entireLength] in the console. */
  fun applyFilter(line: String, entireLength: Int): Result?
}

/** Runs its filters in turn; the heavy pass is for filters that look at the whole document. */
open class CompositeFilter(val project: Project, private val filters: List<Filter>) : Filter {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val items = filters.mapNotNull { it.applyFilter(line, entireLength) }.flatMap { it.resultItems }
    return if (items.isEmpty()) null else Filter.Result(items)
  }

  fun shouldRunHeavy(): Boolean = false

  fun applyHeavyFilter(document: Document, startOffset: Int, startLineNumber: Int, consumer: (Filter.Result) -> Unit) {}
}

interface ConsoleFilterProvider {
  fun getDefaultFilters(project: Project): Array<Filter>

  companion object {
    @JvmField
    val FILTER_PROVIDERS: ExtensionPointName<ConsoleFilterProvider> = ExtensionPointName("com.intellij.consoleFilterProvider")
  }
}

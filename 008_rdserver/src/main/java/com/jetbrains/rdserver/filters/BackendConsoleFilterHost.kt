/*
 * Runs the platform's stack-trace and console filters over text sent from a client session,
 * answering with highlighter and hyperlink models and opening a chosen hyperlink on request. The
 * two handlers set up in bindWithModel both re-run the same pipeline in a non-blocking read action
 * on the application executor, which is dropped once the service lifetime ends. calculateItems
 * feeds each line of a throwaway read-only document to a composite filter, then runs its heavy
 * pass, and createModel turns each result item into a model.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

@Suppress("IncorrectParentDisposable")
class BackendConsoleFilterHost(
  private val session: ClientProjectSession,
) : LifetimedService() {

  init {
    // Binding is done on the UI thread and tied to the service lifetime.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  internal fun bindWithModel() {
    val model = session.protocolModel.filterProviderModel
    // Navigation holds no stored items: it recomputes items for the same text and filter kind,
    // then picks the first whose model, built with the requested id, equals the requested
    // hyperlink. This only finds the item if the filters give the same results for the same text.
    model.navigate.advise(serviceLifetime) { ctx ->
      ReadAction.nonBlocking<Filter.ResultItem?> {
        calculateItems(ctx.text, ctx.filterKind).firstOrNull { item ->
          createModel(item, ctx.hyperlink.id) == ctx.hyperlink
        }
      }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) { item ->
          item?.hyperlinkInfo?.navigate(session.project)
        }
        .submit(AppExecutorUtil.getAppExecutorService())
    }
    model.applyFilter.set { _, ctx ->
      val result = RdTask<List<FilterHighlighterModelBase>>()
      ReadAction.nonBlocking(Runnable {
        // A failure is logged and an empty list is returned, so the client's task is still
        // completed.
        val list = runCatching { calculateItems(ctx.text, ctx.filterKind).mapNotNull { item ->
          createModel(item, idCounter++)
        } }.getOrLogException(LOG) ?: listOf()
        result.set(list)
      })
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())
      // The task is returned at once and filled in later from the background read action.
      result
    }
  }

  /**
   * Gives each model produced by applyFilter an id that differs from ids given in earlier calls.
   */
  private var idCounter = 0L

  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    val document = DocumentImpl(text, true)
    document.setReadOnly(true)
    val filter = createFilter(filterKind)
    val result = mutableListOf<Filter.ResultItem>()
    for (line in 0 until document.lineCount) {
      val startOffset = document.getLineStartOffset(line)
      val textToApply = EditorHyperlinkSupport.getLineText(document, line, true)
      // The end offset is the line start plus the returned text length, e.g. a line starting at
      // offset 10 with 5 characters gives 15.
      val applyResult = filter.applyFilter(textToApply, startOffset + textToApply.length)
      if (applyResult != null) {
        result.addAll(applyResult.resultItems)
      }
    }
    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(document, 0, 0) { applyResult ->
        result.addAll(applyResult.resultItems)
      }
    }
    return result
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project
    // All turns on both the stack-trace and the console filter sets.
    val stackTrace = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val console = filterKind == FilterKind.Console || filterKind == FilterKind.All
    val filterExtensions = if (stackTrace) {
      AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
    }
    else {
      listOf()
    }
    val consoleFilterExtensions = if (console) {
      ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { provider ->
        provider.getDefaultFilters(project).toList()
      }
    }
    else {
      listOf()
    }
    val filters = filterExtensions + consoleFilterExtensions
    return CompositeFilter(project, filters)
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val scheme = EditorColorsManager.getInstance().globalScheme
    // Followed-hyperlink attributes win; otherwise the key is recovered from the highlight
    // attributes and may be null.
    val key = if (item.followedHyperlinkAttributes != null) {
      CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
    }
    else {
      scheme.tryRecoverKey(item.highlightAttributes)
    }
    val hyperlinkInfo = item.hyperlinkInfo
    if (hyperlinkInfo == null) {
      // A plain highlight without a recoverable key cannot be sent, so it is logged and dropped;
      // mapNotNull in applyFilter skips it.
      if (key == null) {
        LOG.warn("\u03A5\u0473\u0473\u0479\u0475\u047D\u0479\u0473\u0473\u03D3\u03C5\u03C0\u03BD\u03C0\u047B\u0477\u03DB\u03C5\u047B\u0477\u03CD\u03CE\u03C3\u03CF\u0478\u047F\u03C3\u03D4\u0474\u0475\u03CA\u03CD\u03B9\u0473\u03CB\u0471\u03C5\u0478\u03C7\u03C7\u03B7\u03C9\u03B4\u03C8\u0471\u03CB\u047E\u0472\u03C8\u03D4\u03C0" + item.highlightAttributes)
        return null
      }
      return FilterHighlighterModel(key.toModel(), id, BackendHighlighterRegistrationsHost.createDefaultProperties(key), item.highlightStartOffset, item.highlightEndOffset)
    }
    val includeInOccurenceNavigation = hyperlinkInfo.includeInOccurenceNavigation()
    // Hyperlinks fall back to the standard hyperlink key when no key was found.
    val hyperlinkKey = key ?: CodeInsightColors.HYPERLINK_ATTRIBUTES
    return FilterHyperlinkModel(
      includeInOccurenceNavigation,
      hyperlinkKey.toModel(),
      id,
      BackendHighlighterRegistrationsHost.createDefaultProperties(hyperlinkKey),
      item.highlightStartOffset,
      item.highlightEndOffset
    )
  }

  companion object {
    private val LOG = Logger.getInstance(BackendConsoleFilterHost::class.java)
  }
}

package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import kotlinx.coroutines.CompletableDeferred
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.callback.CefQueryCallback

/** A query was cancelled by the host (its handler was removed, or its browser's queries were cancelled). */
class OurCancellationException(message: String) : Exception(message)

/** The answer of a query's handler, to be awaited as the client's response. */
class CompletableCefQueryCallback(private val browser: CefBrowser) : CefQueryCallback {
  private val answer = CompletableDeferred<RdCefQueryResponse>()

  fun getBrowser(): CefBrowser = browser

  override fun success(response: String) {
    answer.complete(RdCefQuerySuccess(response))
  }

  override fun failure(errorCode: Int, errorMessage: String?) {
    answer.complete(RdCefQueryFailure(errorCode, errorMessage))
  }

  /** Ends the query without an answer; [await] throws [OurCancellationException] with [message]. */
  fun cancel(message: String) {
    answer.completeExceptionally(OurCancellationException(message))
  }

  suspend fun await(): Any = answer.await()
}

/** The frame a client's query came from, as the host's browser API describes frames. */
fun RdCefFrame.fromModel(): CefFrame {
  val model = this
  return object : CefFrame {
    override fun getIdentifier(): String = model.id
    override fun getName(): String? = null
    override fun getURL(): String? = model.url
    override fun isMain(): Boolean = false
  }
}

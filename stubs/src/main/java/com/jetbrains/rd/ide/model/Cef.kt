// Stand-in for the generated protocol model of the embedded browser: the backend answers the client browser's resource requests and page queries.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)

class RdCefHeader(val name: String, val value: String)

class RdCefFrame(val id: String, val url: String?)

class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

class RdCefResponse(
  val status: Int,
  val errorCode: Int,
  val statusText: String?,
  val mimeType: String?,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  /** The next part of the body, at most the asked number of bytes; a shorter part is the last. */
  val nextDataChunk: RdCall<Int, ByteArray> = RdCall()
}

class RdCefBrowser(val id: Int) {
  val resourceRequest: RdCall<RdCefResourceRequest, RdCefResponse> = RdCall()
}

/** A query of a page of the client's browser, to the host's message router. */
class RdCefQuery(val queryId: Long, val request: String, val persistent: Boolean, val frame: RdCefFrame)

/** The answer to a query: a response or a failure. */
open class RdCefQueryResponse

class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()

class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()

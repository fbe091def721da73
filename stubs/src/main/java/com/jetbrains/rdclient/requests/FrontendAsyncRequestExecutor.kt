// Stand-in for the rd client's queue of requests to the backend: each submitted request is sent as its model, in order.
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.util.reactive.Signal

abstract class FrontendSimpleRequest {
  abstract fun createModel(): RdRequest

  abstract fun debugDescription(): String
}

class FrontendAsyncRequestExecutor {
  /** Fires the model of each submitted request: what goes to the backend. */
  val sent: Signal<RdRequest> = Signal()

  fun submitRequest(request: FrontendSimpleRequest) = sent.fire(request.createModel())

  companion object {
    private val KEY = Key.create<FrontendAsyncRequestExecutor>("rdclient.requestExecutor")

    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      synchronized(session) { session.getUserData(KEY) ?: FrontendAsyncRequestExecutor().also { session.putUserData(KEY, it) } }
  }
}

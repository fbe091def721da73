package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Coroutine body run by FrontendSaveAndSyncHandlerListener before a refresh: forwards the refresh to the backend
 * when a frontend session is available.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh {
  suspend fun invoke() {
    val backendSession = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(backendSession).submitRequest(FrontendRefreshRequest())
  }
}

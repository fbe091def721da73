package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Coroutine body run by FrontendSaveAndSyncHandlerListener before a save: asks the backend to save its settings
 * when a frontend session is available.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeSave(val task: SaveAndSyncHandler.SaveTask, val forceExecuteImmediately: Boolean) {
  suspend fun invoke() {
    val backendSession = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(backendSession)
      .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
  }
}

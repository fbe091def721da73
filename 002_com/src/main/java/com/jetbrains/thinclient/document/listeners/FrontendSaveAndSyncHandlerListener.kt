package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards the host's refreshes and saves to the backend.
 */
internal class FrontendSaveAndSyncHandlerListener(private val coroutineScope: CoroutineScope) : SaveAndSyncHandlerListener {
  override fun beforeRefresh() {
    coroutineScope.launch { FrontendSaveAndSyncHandlerListenerBeforeRefresh().invoke() }
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    coroutineScope.launch { FrontendSaveAndSyncHandlerListenerBeforeSave(task, forceExecuteImmediately).invoke() }
  }
}

package com.jetbrains.thinclient.projectView.dnd

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.thinclient.projectView.LOG
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.rd.util.threading.coroutines.launch

/** Has the backend of [pane] run the drop [action]; the pane's tree follows the backend's changes. */
internal fun scheduleRunDndActionOnBackend(action: AbstractRdProjectViewDndAction, pane: ThinClientProjectViewPane) {
  val binding = pane.binding
  binding.lifetime.launch {
    try {
      binding.model.runDndAction.startSuspending(binding.lifetime, action)
    }
    catch (e: Exception) {
      LOG.warn("Drag and drop failed on the backend", e)
    }
  }
}

package com.jetbrains.thinclient.ui

import com.intellij.openapi.util.Disposer
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Ends the client's session with its backend.
 */
object DisconnectHelper {
  fun forceDisconnect() {
    getFrontendAppSessionOrNull()?.let(Disposer::dispose)
  }
}

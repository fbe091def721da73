package com.jetbrains.thinclient.diagnostics

import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Facts about this process's connection to a backend.
 */
object ThinClientConnectionState {
  /** Whether this process runs as a client connected to a backend. */
  fun isRunOnClient(): Boolean = getFrontendAppSessionOrNull() != null
}

package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession

object BackendDebuggerHost {
  /** Whether the debugger's tool window is shown to [session] as a remote window rather than as its own controls: it is not. */
  @JvmStatic
  fun useLuxDebugger(session: ClientAppSession): Boolean = false
}

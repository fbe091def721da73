package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.registry.Registry

object BackendDebuggerHost {
  /** Whether the debugger's tool window is shown to [session] as a remote window rather than as its own controls. */
  @JvmStatic
  fun useLuxDebugger(session: ClientAppSession): Boolean = !session.isLocal && Registry.`is`("rdserver.debugger.lux", false)
}

// Stand-in for the rd client's listeners of backend sessions: each registered one hears when a session to a backend is set up.
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime

interface ClientSessionListener {
  /** [session] is ready; [lifetime] lasts as long as it does. */
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {}

  companion object {
    val EP_NAME: ExtensionPointName<ClientSessionListener> = ExtensionPointName("com.intellij.rdclient.clientSessionListener")
  }
}

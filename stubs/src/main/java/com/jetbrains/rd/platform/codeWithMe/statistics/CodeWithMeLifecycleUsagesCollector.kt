// Stand-in for the rd platform's usage statistics of collaboration sessions: events are logged, not sent.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.TransportType

object CodeWithMeLifecycleUsagesCollector {
  private val LOG = logger<CodeWithMeLifecycleUsagesCollector>()

  object CodeWithMeLifecycleLogger {
    fun onCwmGuestConnected(meetingId: String, clientId: ClientId, guests: Int, permissions: List<String>, transport: TransportType, isRemoteDevHost: Boolean) =
      LOG.info("guest connected: session $meetingId, client ${clientId.value}, $guests guests, permissions $permissions, $transport, remote host $isRemoteDevHost")

    fun onCwmGuestDisconnected(meetingId: String?, clientId: ClientId, guests: Int, durationMinutes: Int) =
      LOG.info("guest disconnected: session $meetingId, client ${clientId.value}, $guests guests, $durationMinutes min")
  }
}

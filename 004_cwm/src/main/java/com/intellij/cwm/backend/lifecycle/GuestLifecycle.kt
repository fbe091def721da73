package com.intellij.cwm.backend.lifecycle

import com.intellij.cwm.connection.ConnectionApi
import com.jetbrains.codeWithMe.guest.GuestClientInfo
import com.jetbrains.codeWithMe.protocol.ConnectionTransport

/** The name a guest's client is reported under: its user and its build. */
object ClientMoniker {
  fun of(info: GuestClientInfo): String = "${info.userName} (${info.clientBuild})"
}

/** Reports guests' connections and disconnections to the lobby server the session was created on. */
class GuestLifecycleEvents(private val api: ConnectionApi) {
  fun guestConnected(transport: String, clientId: String, clientMoniker: String?, userSubject: String?) =
    api.connect(ConnectionTransport.valueOf(transport), clientId, clientMoniker, userSubject)

  fun guestDisconnected(transport: String, durationMillis: Long, reason: String, clientId: String, clientMoniker: String?, userSubject: String?) =
    api.disconnect(ConnectionTransport.valueOf(transport), durationMillis, reason, clientId, clientMoniker, userSubject)
}

package com.intellij.platform.split.connection.impl

import com.intellij.platform.split.connection.impl.host.channel.TransportChannel
import com.jetbrains.rd.util.reactive.IPropertyView

/** A client's connection to the host: its transport (while it has one) and its state. */
interface ClientConnection {
  val channel: TransportChannel?
  val state: IPropertyView<ClientConnectionState>
}

/** A state of a [ClientConnection]. */
interface ClientConnectionState

/** The connection ended for [reason] and will not come back. */
data class TerminatedConnectionState(val reason: String?) : ClientConnectionState

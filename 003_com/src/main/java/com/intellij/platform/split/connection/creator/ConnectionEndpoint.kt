package com.intellij.platform.split.connection.creator

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** One way to reach the other side (direct, relayed, …); it may decline to open a transport. */
interface ConnectionEndpoint {
  val name: String

  /** Opens a transport that lives as long as [lifetime], or returns null when this endpoint cannot. */
  suspend fun createTransport(lifetime: LifetimeDefinition): TransportInfo?
}

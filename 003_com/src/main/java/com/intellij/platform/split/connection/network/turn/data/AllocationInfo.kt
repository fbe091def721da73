package com.intellij.platform.split.connection.network.turn.data

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.ice4j.TransportAddress

/** A TURN allocation: the relayed address the server gave and how long it lasts; its lifetime ends when it is replaced. */
class AllocationInfo(private val definition: LifetimeDefinition, val relayedAddress: TransportAddress, lifetimeSeconds: Int) {
  val lifetime: Lifetime get() = definition

  @Volatile
  var lifetimeSeconds: Int = lifetimeSeconds
    private set

  @Volatile
  var expiresAt: Long = System.currentTimeMillis() + lifetimeSeconds * 1000L
    private set

  fun updateLifetimeFromNow(lifetimeSeconds: Int) {
    this.lifetimeSeconds = lifetimeSeconds
    expiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000L
  }

  /** The second half of the allocation's life has begun. */
  val isRefreshRequired: Boolean
    get() = System.currentTimeMillis() >= expiresAt - lifetimeSeconds * 500L

  fun terminate() = definition.terminate()
}

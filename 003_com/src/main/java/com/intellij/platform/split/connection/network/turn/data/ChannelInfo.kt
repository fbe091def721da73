package com.intellij.platform.split.connection.network.turn.data

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.net.InetSocketAddress

/** A TURN channel bound (or being bound) to one peer. A binding lasts [LIFETIME_MILLIS] unless refreshed. */
class ChannelInfo(val channelNumber: Char, val peerAddress: InetSocketAddress) {
  /** Null until the server confirms the binding. */
  val state: IProperty<ChannelState?> = Property(null)

  @Volatile
  var expiresAt: Long = 0L
    private set

  fun updateChannelLifetimeFromNow() {
    expiresAt = System.currentTimeMillis() + LIFETIME_MILLIS
  }

  /** An active binding whose second half of life has begun. */
  val isRefreshRequired: Boolean
    get() = state.value == ChannelState.ACTIVE && System.currentTimeMillis() >= expiresAt - LIFETIME_MILLIS / 2

  companion object {
    const val LIFETIME_MILLIS: Long = 10 * 60 * 1000L
  }
}

package com.intellij.platform.split.connection.network.quic

import com.intellij.platform.split.connection.observable.ConnectionState
import com.intellij.platform.split.connection.observable.ObservableProperty
import java.io.IOException
import java.util.concurrent.BlockingDeque

/**
 * A byte stream carried over a QUIC connection: callers put chunks in [toSendQueue] and take received
 * chunks from [receivedQueue]; [wakeupQueue] wakes the transport's thread when there is work.
 */
abstract class QuicStreamTransport {
  abstract val name: String
  abstract val connected: ObservableProperty
  abstract val receivedQueue: BlockingDeque<ByteArray>
  abstract val toSendQueue: BlockingDeque<ByteArray>
  abstract val wakeupQueue: BlockingDeque<Boolean>

  override fun toString(): String = name
}

/** The QUIC connection closed before its handshake ended. */
class QuicTimeoutException(message: String) : IOException(message)

/** A log line for a move of a connection from [previous] (none at first) to [current]. */
fun describeStateChange(previous: ConnectionState?, current: ConnectionState): String =
  if (previous == null) "Connection state: $current" else "Connection state: $previous -> $current"

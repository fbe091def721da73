package com.intellij.platform.split.connection.tls

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/** A channel with a name for logs. */
internal class NamedChannel<T>(val name: String, val channel: Channel<T>) {
  /** The sending side, to be closed when the reader ends. */
  fun newHeaderBuffer(): SendChannel<T> = channel
}

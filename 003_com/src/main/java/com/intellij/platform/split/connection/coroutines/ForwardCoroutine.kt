package com.intellij.platform.split.connection.coroutines

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/** Moves chunks from [source] to [target]; each poll moves what has come so far. */
internal class ForwardCoroutine(private val source: ReceiveChannel<ByteArray>, private val target: SendChannel<ByteArray>) {
  /** Moves every chunk that [source] holds now; returns how many. */
  suspend fun pollOnce(): Int {
    var count = 0
    while (true) {
      val chunk = source.tryReceive().getOrNull() ?: return count
      target.send(chunk)
      count++
    }
  }
}

package com.intellij.platform.split.connection.coroutines

/** Suspends on [ChannelFlags.awaitSession] with both given durations. */
internal class SuspendingRunner(private val flags: ChannelFlags, private val firstMillis: Long, private val secondMillis: Long) {
  suspend fun run() { flags.awaitSession(firstMillis, secondMillis) }
}

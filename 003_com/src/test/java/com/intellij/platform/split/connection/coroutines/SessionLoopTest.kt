package com.intellij.platform.split.connection.coroutines

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SessionLoopTest {
  @Test
  fun `the session loop forwards only while the session is open`() = runBlocking {
    val source = Channel<ByteArray>(Channel.UNLIMITED)
    val target = Channel<ByteArray>(Channel.UNLIMITED)
    val flags = ChannelFlags(ForwardCoroutine(source, target))
    val handler = SessionHandler(this, flags, intervalMillis = 10, delayMillis = 5_000).start()
    try {
      source.send(byteArrayOf(1))
      Thread.sleep(100)
      assertTrue(target.isEmpty, "nothing moves before the session opens")

      flags.openSession()
      assertArrayEquals(byteArrayOf(1), withTimeout(5_000) { target.receive() })
      source.send(byteArrayOf(2, 3))
      assertArrayEquals(byteArrayOf(2, 3), withTimeout(5_000) { target.receive() })
    }
    finally {
      flags.closeSession()
      handler.cancel()
    }
  }
}

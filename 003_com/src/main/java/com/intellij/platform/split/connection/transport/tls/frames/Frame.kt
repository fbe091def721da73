package com.intellij.platform.split.connection.transport.tls.frames

import java.nio.ByteBuffer

/** A frame of the TLS transport: one kind byte, then the payload. */
abstract class Frame(private val kind: Byte, val payload: ByteArray) {
  /** The frame as it goes on the wire (without the length prefix). */
  fun buffer(): ByteBuffer = ByteBuffer.allocate(1 + payload.size).put(kind).put(payload).flip()

  override fun toString(): String = "${javaClass.simpleName}(${payload.size} bytes)"

  internal companion object {
    const val CONTROL: Byte = 0
    const val STATUS: Byte = 1
  }
}

/** A frame of the handshake and of the connection's control. */
class ControlFrame(payload: ByteArray) : Frame(CONTROL, payload)

/** A frame that reports the other side's status; receivers of control frames skip it. */
class StatusFrame(payload: ByteArray) : Frame(STATUS, payload)

/** A frame of another kind came where [expected] was awaited. */
class ChannelClosedException(expected: Class<*>, frame: Frame) : Exception("Expected ${expected.simpleName}, got $frame")

object FrameReader {
  /** Reads one frame that fills [buffer] from its position to its limit. */
  fun read(buffer: ByteBuffer): Frame {
    val kind = buffer.get()
    val payload = ByteArray(buffer.remaining()).also { buffer.get(it) }
    return when (kind) {
      Frame.CONTROL -> ControlFrame(payload)
      Frame.STATUS -> StatusFrame(payload)
      else -> throw IllegalStateException("Unknown frame kind $kind")
    }
  }
}

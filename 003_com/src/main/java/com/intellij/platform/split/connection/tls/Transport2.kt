package com.intellij.platform.split.connection.tls

import com.intellij.platform.split.connection.transport.tls.frames.ControlFrame
import com.intellij.platform.split.connection.transport.tls.frames.Frame
import com.jetbrains.rd.util.lifetime.Lifetime

/** A transport of length-prefixed frames over a byte channel. */
internal interface Transport2 {
  val name: String

  fun send2(frame: Frame)

  fun subscribeFrames(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit)

  fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit)

  /** Hands received frames and errors to the subscribers from now on. */
  fun start()

  /** The next control frame, taken before [start] (during the handshake); status frames are skipped. */
  suspend fun receive(): ControlFrame

  /** Starts reading frames from the channel. */
  fun startReceiving()
}

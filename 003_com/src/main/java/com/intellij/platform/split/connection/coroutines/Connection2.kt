package com.intellij.platform.split.connection.coroutines

import com.intellij.platform.split.connection.observable.ObservableProperty
import java.nio.channels.ByteChannel

/** A connection whose bytes go through [byteChannel] and whose state [connected] follows. */
internal interface Connection2 {
  val name: String
  val connected: ObservableProperty
  val byteChannel: ByteChannel
}

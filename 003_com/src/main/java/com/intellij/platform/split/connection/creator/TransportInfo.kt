package com.intellij.platform.split.connection.creator

import com.intellij.openapi.diagnostic.Logger
import java.io.Closeable
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration

internal val LOG: Logger = Logger.getInstance(ConnectionManager::class.java)

/** An opened transport: its name, what closes it, which connect attempt made it and its ping delay. */
open class TransportInfo(val name: String, val state: Closeable) {
  @Volatile
  var attempt: Int = 0
    private set

  private val pingDelay = PingDelayControl()

  fun setAttempt(attempt: Int) {
    this.attempt = attempt
  }

  fun pingDelayControl(): PingDelayControl = pingDelay

  override fun toString(): String = name

  companion object {
    @Volatile
    private var flowFlag = false

    @JvmStatic
    fun getFlowFlag(): Boolean = flowFlag

    @JvmStatic
    fun setFlowFlag(value: Boolean) {
      flowFlag = value
    }
  }
}

/** An extra delay put on the transport's pings, to try the connection under latency. */
class PingDelayControl {
  private val delay = AtomicReference(Duration.ZERO)

  val currentDelay: Duration get() = delay.get()

  fun setDelay(value: Duration) = delay.set(value)
}

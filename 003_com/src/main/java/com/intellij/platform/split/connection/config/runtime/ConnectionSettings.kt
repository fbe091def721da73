package com.intellij.platform.split.connection.config.runtime

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/** The connection's timing and limits, shared by all connections of the process. */
object ConnectionSettings {
  private val pingDelaySetting = ConnectionSetting("Ping delay", 1.seconds)
  private val softCancellationTimeoutSetting = ConnectionSetting("Soft cancellation timeout", 5.seconds)
  private val idleTimeoutSetting = ConnectionSetting("Connection idle timeout", 30.seconds)
  private val pingsIntervalSetting = ConnectionSetting("Pings interval", 1.seconds)
  private val terminationDelaySetting = ConnectionSetting("Transport lifetime termination delay", 500.milliseconds)

  /** How often the wire registry checks its wires. */
  val checkInterval: ConnectionSetting<Duration> = ConnectionSetting("Wire check interval", 10.seconds)

  /** How many bytes a disconnected wire may hold before the registry drops it. */
  val fixedTimeLimit: ConnectionSetting<Long> = ConnectionSetting("Disconnected wire memory limit", 256L * 1024 * 1024)

  fun pingDelay(): ConnectionSetting<Duration> = pingDelaySetting

  fun softCancellationTimeout(): ConnectionSetting<Duration> = softCancellationTimeoutSetting

  fun connectionIdleTimeout(): ConnectionSetting<Duration> = idleTimeoutSetting

  fun pingsInterval(): ConnectionSetting<Duration> = pingsIntervalSetting

  fun transportLifetimeTerminationDelay(): ConnectionSetting<Duration> = terminationDelaySetting

  fun setConnectionIdleTimeout(value: Duration) = idleTimeoutSetting.set(value)

  fun setPingsInterval(value: Duration) = pingsIntervalSetting.set(value)

  fun setTransportLifetimeTerminationDelay(value: Duration) = terminationDelaySetting.set(value)
}

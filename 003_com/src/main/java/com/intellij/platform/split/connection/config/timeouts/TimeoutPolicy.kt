package com.intellij.platform.split.connection.config.timeouts

import com.intellij.platform.split.connection.config.runtime.ConnectionSetting
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** How long connection steps may take. */
object TimeoutPolicy {
  object TimeoutSettings {
    private val connectionTimeout = ConnectionSetting("Connection timeout", 30.seconds)

    /** How long setting up a connection (until its access is known) may take. */
    fun connectionTimeout(): ConnectionSetting<Duration> = connectionTimeout
  }
}

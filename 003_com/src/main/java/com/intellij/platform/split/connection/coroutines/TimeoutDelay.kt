package com.intellij.platform.split.connection.coroutines

import com.intellij.platform.split.connection.config.runtime.ConnectionSettings
import kotlinx.coroutines.delay

/** Resumes after the configured ping delay elapses. */
internal class TimeoutDelay { suspend fun run() = delay(ConnectionSettings.pingDelay().value) }

package com.intellij.platform.split.connection.coroutines

import com.intellij.platform.split.connection.core.settings.timing.ConnectionSettings
import kotlinx.coroutines.delay

/** Resumes after the configured ping delay elapses. */
internal class TimeoutDelay { suspend fun run() = delay(ConnectionSettings.pingDelay().value) }

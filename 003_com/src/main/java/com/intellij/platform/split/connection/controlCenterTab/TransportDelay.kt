package com.intellij.platform.split.connection.controlCenterTab

import kotlin.time.Duration

/** The share of a ping's round-trip delay that one side's transport adds: half of it. */
internal fun Duration.toTransportDelay(): Duration = this / 2

package com.intellij.platform.split.connection.controlCenterTab.property

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A duration as the widget edits it: the typed number and the chosen unit. */
data class ConnectionConfigDurationEntry(val value: String, val unit: DurationUnit) {
  /** Null while the text is no whole number. */
  fun toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)
}

package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import kotlin.time.Duration
import kotlin.time.DurationUnit

/** A stored duration: a number and its unit. */
class ConnectionConfigDurationStateProperty(defaultValue: Long, defaultUnit: DurationUnit) : BaseState() {
  constructor(default: Duration) : this(default.toLong(ConnectionPropertyFactory.unitOf(default)), ConnectionPropertyFactory.unitOf(default))

  var value: Long by property(defaultValue)
  var unit: DurationUnit by property(defaultUnit)
}

package com.intellij.platform.split.connection.controlCenterTab.property

import com.intellij.platform.split.connection.config.runtime.ConnectionSetting
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.Duration
import kotlin.time.DurationUnit

/** Makes the widget's settings; each change of one is handed to its delegate. */
object ConnectionPropertyFactory {
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String,
    defaultValue: Duration = Duration.ZERO,
    defaultUnit: DurationUnit = DurationUnit.SECONDS,
    propertyDelegate: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty {
    val default = ConnectionConfigDurationEntry(defaultValue.toLong(defaultUnit).toString(), defaultUnit)
    return ConnectionConfigDurationProperty(name, default).apply { subscribeOnChange(lifetime, propertyDelegate) }
  }

  /** A property for [setting], in seconds when its default is whole seconds, else in milliseconds. */
  fun createDurationProperty(
    lifetime: Lifetime,
    setting: ConnectionSetting<Duration>,
    propertyDelegate: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    createDurationProperty(lifetime, setting.name, setting.defaultValue, unitOf(setting.defaultValue), propertyDelegate)

  fun unitOf(duration: Duration): DurationUnit =
    if (duration.inWholeMilliseconds % 1000 == 0L) DurationUnit.SECONDS else DurationUnit.MILLISECONDS
}

package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit

/** A duration setting: a number and a unit. */
class ConnectionConfigDurationProperty(name: String, private val default: ConnectionConfigDurationEntry) :
  ConnectionConfigProperty<ConnectionConfigDurationEntry>(name, default.value) {
  val unit: IProperty<DurationUnit> = Property(default.unit)

  private val entry: ConnectionConfigDurationEntry get() = ConnectionConfigDurationEntry(value.value, unit.value)

  override val isDefault: Boolean get() = entry == default

  override fun reset() {
    value.set(default.value)
    unit.set(default.unit)
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationEntry) -> Unit) {
    value.change.advise(lifetime) { handler(entry) }
    unit.change.advise(lifetime) { handler(entry) }
  }
}

package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import com.intellij.platform.split.connection.config.runtime.ConnectionSettings
import kotlin.time.DurationUnit

/** What the connection widget keeps: the values its settings were given and which panels are open. */
class ConnectionConfigurationWidgetState : BaseState() {
  val delayPingDirect: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS))
  val delayPingUi: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS))
  val connectionIdleTimeout: ConnectionConfigDurationStateProperty by
    property(ConnectionConfigDurationStateProperty(ConnectionSettings.connectionIdleTimeout().defaultValue))
  val pingsInterval: ConnectionConfigDurationStateProperty by
    property(ConnectionConfigDurationStateProperty(ConnectionSettings.pingsInterval().defaultValue))
  val transportLifetimeTerminationDelay: ConnectionConfigDurationStateProperty by
    property(ConnectionConfigDurationStateProperty(ConnectionSettings.transportLifetimeTerminationDelay().defaultValue))

  var pingPanelExpanded: Boolean by property(true)
  var connectionStatePanelExpanded: Boolean by property(true)
  var connectionConfigPanelExpanded: Boolean by property(true)
}

package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * A row for a TCP port: the forwarded (target) port is typed in the text box, the port assigned on the other side is shown beside it.
 */
abstract class ForwardedTcpPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort?) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val name: String get() = nameProperty.value
  override val targetPortValueProperty: IProperty<String> get() = remotePortValueProperty
  override val counterpartPortValueProperty: IProperty<String> get() = localPortValueProperty
  override val isReadOnly: Boolean get() = isReadOnlyProperty.value
  override val portToForwardOrNull: Int? get() = getValidPortNumberOrNull(targetPortValueProperty.value)
  override val preferedServerSocketPortNumberOrNull: Int? get() = counterpartPortValueProperty.value.toIntOrNull()

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override fun onReset(forwardedPort: ForwardedPort) {
    counterpartPortValueProperty.set(forwardedPort.counterpartPortNumber?.toString() ?: "")
  }
}

/** A host port forwarded to the client. */
class ForwardedDirectPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedTcpPortUiData(lifetime, forwardedPort) {
  override val targetPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.host.port")
  override val counterpartPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.client.port")
}

/** A client port forwarded to the host. */
class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedTcpPortUiData(lifetime, forwardedPort) {
  override val targetPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.client.port")
  override val counterpartPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.host.port")
}

/** A host port exposed under a URL; it cannot be edited. */
class ForwardedExposedPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedTcpPortUiData(lifetime, forwardedPort) {
  override val targetPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.host.port")
  override val counterpartPortPrefix: String get() = SplitBackendBundle.message("port.forwarding.url")
  override val isReadOnly: Boolean get() = true
  override val preferedServerSocketPortNumberOrNull: Int? get() = null

  override fun onReset(forwardedPort: ForwardedPort) {
    localPortValueProperty.set((forwardedPort.configuration as? PortConfiguration.UrlExposure)?.exposedUrl ?: "")
  }
}

object ForwardPortUiDataFactory {
  /** The table row for [port], of the kind its configuration gives, filled from the port. */
  fun createUiDataFromForwardedPort(lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    val uiData = when {
      port.configuration.isPerClientReversedForwardedPort -> ForwardedReversePortUiData(lifetime, port)
      port.configuration.isExposedPort -> ForwardedExposedPortUiData(lifetime, port)
      else -> ForwardedDirectPortUiData(lifetime, port)
    }
    uiData.reset()
    return uiData
  }
}

// Stand-in for the rd platform's port-forwarding model: forwarded ports, their configurations and presentation, and listeners.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import javax.swing.Icon

enum class PortDirectionType { DIRECT, REVERSED }

/** How a port is forwarded: over TCP (to every client, or per client in one direction) or exposed as a URL. */
sealed class PortConfiguration {
  open class TcpForwarding : PortConfiguration()

  /** A TCP forwarding for one client, in [direction]. */
  abstract class PerClientTcpForwarding(val direction: PortDirectionType) : TcpForwarding()

  class UrlExposure(val exposedUrl: String) : PortConfiguration()
}

fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration !is PortConfiguration.PerClientTcpForwarding

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean =
  (configuration as? PortConfiguration.PerClientTcpForwarding)?.direction == PortDirectionType.DIRECT

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean =
  (configuration as? PortConfiguration.PerClientTcpForwarding)?.direction == PortDirectionType.REVERSED

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.UrlExposure

@get:JvmName("isGlobalForwardedPortProperty") val PortConfiguration.isGlobalForwardedPort: Boolean get() = isGlobalForwardedPort(this)
@get:JvmName("isPerClientDirectForwardedPortProperty") val PortConfiguration.isPerClientDirectForwardedPort: Boolean get() = isPerClientDirectForwardedPort(this)
@get:JvmName("isPerClientReversedForwardedPortProperty") val PortConfiguration.isPerClientReversedForwardedPort: Boolean get() = isPerClientReversedForwardedPort(this)
@get:JvmName("isExposedPortProperty") val PortConfiguration.isExposedPort: Boolean get() = isExposedPort(this)

/** What a port shows: a name, a description, an icon and a tooltip. */
class PortPresentation(name: String? = null, description: String? = null, val icon: Icon? = null, val tooltip: String? = null) {
  @Volatile
  private var currentName = name

  @Volatile
  private var currentDescription = description

  val name: String? get() = currentName
  val description: String? get() = currentDescription

  fun setName(name: String?) {
    currentName = name
  }

  fun setDescription(description: String?) {
    currentDescription = description
  }
}

interface ForwardedPort {
  val configuration: PortConfiguration

  /** The port that is forwarded. */
  val targetPortNumber: Int

  /** The port it is forwarded to on the other side, once assigned. */
  val counterpartPortNumber: Int?

  val presentation: PortPresentation

  val labels: Set<String>
}

/** Told of the changes to the ports of one client. */
interface PerClientPortListener {
  fun portAdded(session: ClientAppSession, port: ForwardedPort) {}
  fun portRemoved(session: ClientAppSession, port: ForwardedPort) {}
  fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {}
  fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {}
  fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {}
  fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {}
  fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {}
  fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {}
  fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {}
}

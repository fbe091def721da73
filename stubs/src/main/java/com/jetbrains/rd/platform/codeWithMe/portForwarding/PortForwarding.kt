// Stand-in for the rd platform's port-forwarding model: forwarded ports, their configurations and presentation, listeners, the manager and its results.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import javax.swing.Icon

enum class PortDirectionType { DIRECT, REVERSED }

/** How a port is forwarded: over TCP (to every client, or per client in one direction) or exposed as a URL. */
sealed class PortConfiguration {
  open class TcpForwarding : PortConfiguration() {
    /** Which way the port is forwarded: a port of the host to clients, unless it is a client's port. */
    open val type: PortDirectionType get() = PortDirectionType.DIRECT
  }

  /** A TCP forwarding for one client, in [direction]. */
  abstract class PerClientTcpForwarding(val direction: PortDirectionType) : TcpForwarding() {
    override val type: PortDirectionType get() = direction
  }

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

/** The outcome of asking to forward a port. */
sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  abstract class Error(val message: String) : PortForwardingResult()

  class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")

  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("Port $portNumber is not in $validRange")

  class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would forward it back to itself")

  class DeclinedByUsers(val portNumber: Int) : Error("Forwarding port $portNumber was declined")
}

class PortAlreadyForwardedException(message: String, val existingPort: ForwardedPort) : IllegalStateException(message)

/** Forwards ports between the host and its clients. */
interface PortForwardingManager {
  fun isPortForwardingEnabled(): Boolean

  fun removePort(port: ForwardedPort): Boolean

  fun getPorts(): List<ForwardedPort>

  fun getPorts(label: String): List<ForwardedPort>

  @Deprecated("Use getPorts()")
  fun getPorts(hostPortNumber: Int): List<ForwardedPort>
}

package com.jetbrains.rdserver.ports

/**
 * The port on which the host accepts client connections; 0 lets the system pick a free one.
 */
open class HostPort(val number: Int) {
  override fun toString(): String = if (number == 0) "any free port" else number.toString()
}

/** A port given on the command line. */
class FixedHostPort(number: Int) : HostPort(number)

object DefaultHostPorts {
  /** Any free port. */
  val DEFAULT: HostPort = HostPort(0)
}

/** The default host ports under the name that the universal starter uses. */
typealias HostPorts = DefaultHostPorts

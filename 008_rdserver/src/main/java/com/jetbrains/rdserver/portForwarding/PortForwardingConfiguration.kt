package com.jetbrains.rdserver.portForwarding

/**
 * Settings of port forwarding that hold for every port.
 */
object PortForwardingConfiguration {
  /** The port numbers that can be forwarded. */
  @get:JvmName("validPortsRangeValue")
  val validPortsRange: IntRange = 1..65535

  fun getValidPortsRange(): IntRange = validPortsRange
}

package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/** A port forwarded by the port forwarding manager; it stays valid until the manager removes it. */
class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  @Volatile
  var isValid: Boolean = true
    private set

  @Volatile
  override var counterpartPortNumber: Int? = null

  fun setValid(valid: Boolean) {
    isValid = valid
  }

  override fun toString(): String = "ForwardedPort($targetPortNumber, ${configuration.javaClass.simpleName}, $labels)"

  companion object {
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels.toSet(), configuration, presentation)
  }
}

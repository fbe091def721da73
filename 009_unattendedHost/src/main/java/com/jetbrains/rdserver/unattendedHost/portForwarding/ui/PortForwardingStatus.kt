package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.SplitBackendBundle
import javax.swing.Icon

/** Where the forwarding of a port in the table stands. */
sealed class PortForwardingStatus {
  object Success : PortForwardingStatus()

  /** Waiting for the other side to assign its port. */
  object Pending : PortForwardingStatus() {
    val defaultIcon: Icon get() = AllIcons.General.InspectionsOK

    fun getMessage(port: ForwardedPort?): String =
      SplitBackendBundle.message("port.forwarding.status.pending", port?.targetPortNumber?.toString() ?: "")
  }

  class Error(val reason: String?) : PortForwardingStatus()
}

/** The status of a port and the icon shown for it. */
class PortForwardingStatusProperty {
  val status: IProperty<PortForwardingStatus> = Property(PortForwardingStatus.Pending)
  val icon: IProperty<Icon> = Property(PortForwardingStatus.Pending.defaultIcon)
}

/** The columns of the port-forwarding table in the host's control center. */
enum class PortForwardingBackendControlCenterColumns {
  NAME,
  TARGET_PORT_PREFIX_TEXT,
  TARGET_PORT_VALUE,
  ARROW_TEXT,
  COUNTERPART_PORT_PREFIX_TEXT,
  COUNTERPART_PORT_VALUE,
  STATUS,
}

package com.jetbrains.thinclient.unattendedHost.controlCenter

/** The state of the connection to the host, as the host label shows it. */
enum class StatusKind { Connected, Connecting, Disconnected }

/** A new status for the host label: its kind and its tooltip. */
data class StatusLabelUpdate(val kind: StatusKind, val tooltip: String?)

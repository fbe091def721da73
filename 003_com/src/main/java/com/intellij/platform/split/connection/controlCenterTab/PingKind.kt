package com.intellij.platform.split.connection.controlCenterTab

import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle

/** The pings the widget shows: over the transport directly, or through the other side's UI thread. */
enum class PingKind(private val descriptionKey: String) {
  DIRECT("properties.ping.direct.label"),
  UI("properties.ping.ui.label");

  val description: String get() = PlatformSplitBundle.message(descriptionKey)
}

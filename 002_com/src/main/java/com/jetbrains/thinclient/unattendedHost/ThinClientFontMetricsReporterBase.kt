package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

/**
 * Sends the client's text rendering properties and font metrics to a remote-control session, so the backend lays text out as the client draws it.
 */
interface ThinClientFontMetricsReporterBase {
  /** Starts reporting to [session] while [lifetime] lasts. */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  /** Text drawn with [g]'s font came out at a size the backend did not expect: the backend needs that font's metrics. */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)

  companion object {
    fun getInstance(): ThinClientFontMetricsReporterBase = application.service()
  }
}

package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter
import java.awt.image.BufferedImage

/** The connection of one client that shows host windows; it lasts for [lifetime]. */
class LuxHostConnection(val lifetime: Lifetime, val session: ClientAppSession) {
  /** Each frame painted for a panel, as it is flushed. */
  val frames: Signal<Pair<LxPanel, BufferedImage>> = Signal()

  /** Starts painting [adapter]'s window for the client as [model], while [lifetime] lasts. */
  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter =
    LuxGraphicsAdapter(this, adapter.window.width, adapter.window.height) { frame -> frames.fire(model to frame) }
}

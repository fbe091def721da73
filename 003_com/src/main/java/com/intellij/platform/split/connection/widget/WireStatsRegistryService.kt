package com.intellij.platform.split.connection.widget

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** The wires whose counters the connection widget shows. */
@Service
class WireStatsRegistryService {
  private val wires = CopyOnWriteArrayList<WireStats>()

  val registeredWires: List<WireStats> get() = wires.toList()

  /** Shows [stats] while [lifetime] lives. */
  fun register(lifetime: Lifetime, stats: WireStats) {
    if (lifetime.onTerminationIfAlive { wires.remove(stats) }) wires.add(stats)
  }

  companion object {
    fun getInstance(): WireStatsRegistryService = ApplicationManager.getApplication().service()
  }
}

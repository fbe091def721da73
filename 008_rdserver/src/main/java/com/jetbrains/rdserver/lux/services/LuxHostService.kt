package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The host side of the remote UI: the host windows that clients show (their adapters, by id), the clients' connections they are shown
 * over, and whether the welcome frame is kept hidden while clients are served without a project.
 */
class LuxHostService {
  private val adapters = ConcurrentHashMap<Int, LuxComponentAdapter>()
  private val connections = CopyOnWriteArrayList<LuxHostConnection>()
  private val nextId = AtomicInteger()

  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFrameShowingPostponed = true
  }

  /** Gives [adapter] the id clients know its window by, while [lifetime] lasts. */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val id = nextId.incrementAndGet()
    adapters[id] = adapter
    lifetime.onTermination { adapters.remove(id) }
    return id
  }

  fun getAdapter(id: Int): LuxComponentAdapter? = adapters[id]

  /** Adds the connection of a client that shows host windows; the windows shown already are bound to it. */
  fun addConnection(connection: LuxHostConnection) {
    connections.add(connection)
    connection.lifetime.onTermination { connections.remove(connection) }
    adapters.values.filter { it.window.isVisible }.forEach(::bindIfPossible)
  }

  /** Binds [adapter] to a live client connection, if there is one. */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    if (adapter.isBound) return
    connections.firstOrNull { it.lifetime.isAlive }?.let(adapter::bindTo)
  }

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = service()
  }
}

package com.intellij.platform.split.connection.creator

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/** Checks the transports that connect attempts open; the first valid one wins. */
open class ConnectionManager {
  fun logTransport(tag: String, transport: TransportInfo) {
    LOG.info("$tag: transport ${transport.name}, attempt ${transport.attempt}")
  }

  /** Whether [transport] may be used; subclasses add their checks. */
  open fun isTransportValid(tag: String, transport: TransportInfo): Boolean = true

  companion object {
    /**
     * Ends an attempt that gave no transport: its lifetime ends, and when it was the last attempt still running and
     * none succeeded, [future] fails.
     */
    fun finishCreator(
      attempts: AtomicInteger,
      manager: ConnectionManager,
      future: CompletableFuture<TransportInfo>,
      address: String,
      attempt: Int,
      tag: String,
      endpoint: ConnectionEndpoint,
      lifetime: LifetimeDefinition,
    ) {
      lifetime.terminate()
      val left = attempts.decrementAndGet()
      LOG.debug("$tag: attempt $attempt via ${endpoint.name} ended without a transport ($left left, $manager)")
      if (left <= 0) {
        future.completeExceptionally(IOException("$tag: no endpoint could connect to $address"))
      }
    }
  }
}

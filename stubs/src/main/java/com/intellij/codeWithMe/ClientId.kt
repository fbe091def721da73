// Stand-in for the host's client ids: the id of the client (local or remote) that work runs for, kept per thread and per coroutine.
package com.intellij.codeWithMe

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  val isLocal: Boolean get() = this == localId

  companion object {
    /** The id of the local client (the host's own user). */
    val localId: ClientId = ClientId("Host")

    private val currentId = ThreadLocal.withInitial { localId }

    val current: ClientId get() = currentId.get()

    /** Runs [action] with [clientId] as the current client. */
    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId ?: localId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }

    @JvmStatic
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId, action)

    internal fun swap(clientId: ClientId): ClientId = currentId.get().also { currentId.set(clientId) }
  }
}

/** A coroutine context element that makes this id the current client while the coroutine runs. */
fun ClientId.asContextElement(): CoroutineContext.Element = ClientIdContextElement(this)

private class ClientIdContextElement(private val clientId: ClientId) : ThreadContextElement<ClientId> {
  override val key: CoroutineContext.Key<*> get() = Key

  override fun updateThreadContext(context: CoroutineContext): ClientId = ClientId.swap(clientId)

  override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId) {
    ClientId.swap(oldState)
  }

  companion object Key : CoroutineContext.Key<ClientIdContextElement>
}

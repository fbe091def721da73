// Stand-in for the host's client ids: the id of the client (local or remote) that work runs for.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    /** The id of the local client (the host's own user). */
    val localId: ClientId = ClientId("Host")

    private val currentId = ThreadLocal.withInitial { localId }

    val current: ClientId get() = currentId.get()
  }
}

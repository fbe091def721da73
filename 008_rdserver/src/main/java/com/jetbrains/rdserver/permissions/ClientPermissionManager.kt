package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.serviceNotFoundError

/** What a client may do on the host: the owner may do anything; a guest may write files once the host granted it. */
class ClientPermissionManager(private val session: ClientAppSession) {
  @Volatile
  var isFileWriteAccessGranted: Boolean = false

  fun hasFileWriteAccess(): Boolean = session.isOwner || isFileWriteAccessGranted

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): ClientPermissionManager =
      session.getService(ClientPermissionManager::class.java) ?: throw serviceNotFoundError(session, ClientPermissionManager::class.java)

    @JvmStatic
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = getInstance(session.appSession)
  }
}

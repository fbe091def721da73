package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceNotFoundError
import com.jetbrains.codeWithMe.model.diagnosticsModel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.future.await
import java.io.File

/** Asks one client for its logs. */
class BackendDiagnosticsHost(private val session: ClientAppSession) {
  /** The request under which the client sends its logs, or null when it has none to send. */
  suspend fun getLog(): FileTransmissionRequest? = session.protocol.diagnosticsModel.collectLogs.startSuspending(Unit)

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost =
      session.getService(BackendDiagnosticsHost::class.java) ?: throw serviceNotFoundError(session, BackendDiagnosticsHost::class.java)
  }
}

/** Receives the file the client [session] sends under [request]; [description] names the client in the error when it fails. */
internal suspend fun transmit(request: FileTransmissionRequest, description: String, session: ClientAppSession): File? =
  try {
    session.service<FileTransmissionService>().receiveFile(request).await()
  }
  catch (e: Exception) {
    throw LogTransmissionException("Logs of $description could not be received: ${e.message}")
  }

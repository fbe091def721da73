package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.FileTransmissionData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.fileTransmissionModel
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.thinclient.connection.ProjectProtocolModels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.future.future
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * Sends files of the client to the backend of a project and receives files from it.
 */
@Service(Service.Level.PROJECT)
class ThinClientFileTransmission(private val project: Project, private val scope: CoroutineScope) {
  private val model get() = ProjectProtocolModels.forProject(project).fileTransmissionModel

  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<*> = scope.future(Dispatchers.IO) {
    model.sendFile.startSuspending(project.lifetime, FileTransmissionData(request, file.readBytes()))
  }

  /** Receives the file of [request] into a temporary file; cancelling the caller cancels the transfer. */
  suspend fun receiveFileAsyncCancellable(request: FileTransmissionRequest): File {
    val content = model.receiveFile.startSuspending(project.lifetime, request)
    return withContext(Dispatchers.IO) {
      File.createTempFile("received-", "-" + request.fileName).apply { writeBytes(content) }
    }
  }

  fun launch(action: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = action)

  companion object {
    fun getInstance(project: Project): ThinClientFileTransmission = project.service()
  }
}

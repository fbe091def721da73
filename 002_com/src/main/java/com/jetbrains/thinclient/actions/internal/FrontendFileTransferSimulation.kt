package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.random.Random

/**
 * Internal action: sends a generated file from the client to the backend, or (when [front2Back] is false) has the backend send one.
 */
internal open class FrontendFileTransferSimulation(private val front2Back: Boolean = true) : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val service = ThinClientFileTransmission.getInstance(project)
    val fileName = "transfer-simulation-" + System.currentTimeMillis() + ".bin"
    service.launch {
      launchTransfer1(front2Back, project, service, FileTransmissionRequest(fileName, FILE_SIZE), fileName, FILE_SIZE)
    }
  }

  companion object {
    const val FILE_SIZE: Long = 16L * 1024 * 1024
  }
}

/** The same simulation from the backend to the client. */
internal class FrontendFileTransferSimulationBack2Front : FrontendFileTransferSimulation(front2Back = false)

internal suspend fun createFile(fileSize: Long): File = withContext(Dispatchers.IO) {
  File.createTempFile("transfer-simulation-", ".bin").apply { writeBytes(Random.nextBytes(fileSize.toInt())) }
}

internal suspend fun awaitFuture(future: CompletableFuture<*>) {
  future.await()
}

internal suspend fun deleteFile(file: File) {
  withContext(Dispatchers.IO) { file.delete() }
}

/** Tells the backend's simulation that a transfer of [fileName] to the client starts. */
internal fun notifyTransfer(fileName: String, fileSize: Long) {
  FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
}

internal suspend fun transferFile(fileTransmissionService: ThinClientFileTransmission, request: FileTransmissionRequest): File? =
  LaunchTransferFileLambda(fileTransmissionService, request)()

/** The received file is only a simulation's: it is dropped. */
internal suspend fun finishFile(file: File) = deleteFile(file)

// Stand-in for the rd platform's file transfer between host and client: files are handed over by request id within the process.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

class LogTransmissionException(message: String) : Exception(message)

/** Sends files to one client and receives the files it sends; a client session's service. */
open class FileTransmissionService {
  private val files = ConcurrentHashMap<UUID, CompletableFuture<File>>()

  private fun slot(request: FileTransmissionRequest): CompletableFuture<File> = files.computeIfAbsent(request.uuid) { CompletableFuture() }

  /** Hands [file] over under [request]; completes when the other side may read it. */
  open fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> {
    slot(request).complete(file)
    return CompletableFuture.completedFuture(Unit)
  }

  /** The file sent under [request], once it arrives. */
  open fun receiveFile(request: FileTransmissionRequest): CompletableFuture<File> = slot(request).whenComplete { _, _ -> files.remove(request.uuid) }
}

/** Deletes the temporary file or directory tree at this path. */
fun Path.deleteTempDirectory() {
  if (!Files.exists(this)) return
  Files.walk(this).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach(Files::delete) }
}

// Stand-in for the generated protocol model of file transfers between frontend and backend.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import java.util.UUID

class FileTransmissionRequest(val fileName: String, val size: Long, val uuid: UUID = UUID.randomUUID()) {
  /** A request for a file of unknown size, known by [uuid]. */
  constructor(name: String, uuid: UUID) : this(name, -1, uuid)

  val name: String get() = fileName
}

class FileTransmissionData(val request: FileTransmissionRequest, val content: ByteArray)

class FileTransmissionModel {
  /** Takes a file to the other side. */
  val sendFile: RdCall<FileTransmissionData, Unit> = RdCall()

  /** Brings a file from the other side. */
  val receiveFile: RdCall<FileTransmissionRequest, ByteArray> = RdCall()
}

val IProtocol.fileTransmissionModel: FileTransmissionModel get() = getOrCreateExtension(FileTransmissionModel::class) { FileTransmissionModel() }

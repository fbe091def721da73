package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.util.UUID

/** A log archive sent to the client, by name and id. */
class LogFileData(val name: String, val uuid: UUID)

/** How the client asks the project view to navigate. */
class RdProjectViewNavigation(val requestFocus: Boolean)

/** The host's requests for the client's diagnostics. */
class DiagnosticsModel {
  /** Asks the client to send its logs; the answer names the file it sends, or is null when it has none. */
  val collectLogs: RdCall<Unit, FileTransmissionRequest?> = RdCall()
}

val IProtocol.diagnosticsModel: DiagnosticsModel get() = getOrCreateExtension(DiagnosticsModel::class) { DiagnosticsModel() }

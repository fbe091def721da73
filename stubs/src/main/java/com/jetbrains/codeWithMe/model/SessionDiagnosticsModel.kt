// Stand-in for the generated protocol model of client diagnostics: the backend answers with the fingerprints of its sessions.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class FingerprintsData(val fingerprints: List<String>)

class SessionDiagnosticsModel {
  val getFingerprints: RdCall<Unit, FingerprintsData> = RdCall()
}

val IProtocol.codeWithMeDiagnosticsModel: SessionDiagnosticsModel
  get() = getOrCreateExtension(SessionDiagnosticsModel::class) { SessionDiagnosticsModel() }

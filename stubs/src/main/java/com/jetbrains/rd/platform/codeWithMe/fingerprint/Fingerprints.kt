// Stand-in for the rd platform's session fingerprints: which client and link a session of the log folder belonged to.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.readLines

open class Fingerprint(val fingerprint: String)

class ClientFingerprint(fingerprint: String) : Fingerprint(fingerprint) {
  companion object {
    /** The fingerprint of a session of client [clientId] with the backend at [uri]. */
    fun from(uri: URI, clientId: String): ClientFingerprint = ClientFingerprint("$clientId@${uri.host}:${uri.port}")
  }
}

/** Keeps the fingerprints of a log folder's sessions in its sessions file, one a line. */
class FingerprintJsonManager(private val logDir: Path = PathManager.getLogDir()) {
  /** The file of the fingerprints of the projects opened on this host. */
  val projectFingerprintFilePath: Path get() = PathManager.getConfigDir().resolve(PROJECT_FINGERPRINTS)

  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    Files.createDirectories(logDir)
    Files.writeString(logDir.resolve(SESSIONS_JSON), fingerprint.fingerprint + "\n",
                      java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND)
  }

  /** The fingerprints in [file]; none when it is missing and [failIfAbsent] is false. */
  fun getFingerprints(file: Path, failIfAbsent: Boolean): List<Fingerprint> {
    if (!file.exists() && !failIfAbsent) return emptyList()
    return file.readLines().filter { it.isNotBlank() }.map(::Fingerprint)
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
    const val PROJECT_FINGERPRINTS: String = "projectFingerprints.json"
  }
}

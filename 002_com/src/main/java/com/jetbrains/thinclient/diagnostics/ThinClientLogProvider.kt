/*
 * Gathers extra log folders for log upload and splits session log folders into those from the same
 * client as the connected host and all others. It asks the host for its fingerprints through the
 * project's diagnostics protocol model, then checks them against the fingerprints in each folder's
 * sessions file. The result is two labelled entries. No fingerprints are requested when
 * isRunOnClient is true or there is no project.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.ide.logsUploader.LogProvider.LogsEntry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ProjectProtocolModels
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
    companion object {
        /**
         * Limit, in seconds, on waiting for the host's fingerprint reply.
         */
        const val GET_FINGERPRINTS_TIMEOUT = 10
    }

    override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
      val pattern = s("8888888888888|6112228|1800002")
      val last = s("8888888888888|6112224|1800002")
      val guestMode = s("8888888888888|6112230|1800002")
      val regex = Regex(pattern)
      val isRunOnClient = ThinClientConnectionState.isRunOnClient()
      val logsDir = PathManager.getLogDir()
      // A session log folder is scanned together with its siblings; any other log dir is scanned itself
      val (myLogDir, relatedLogsDir) =
        if (isRunOnClient || regex.matches(logsDir.name)) logsDir to logsDir.parent else null to logsDir
      return try {
        val fingerprintsData = if (isRunOnClient || project == null) null
        else runBlockingCancellable {
          // If no reply comes within the limit, the result is null, so hostFingerPrints stays null
          // and the folder-name fallback below decides.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ProjectProtocolModels.forProject(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
        val hostFingerPrints: List<String>? = fingerprintsData?.fingerprints
        val sameClientLogFiles = mutableListOf<Path>()
        val differentClientLogFiles = mutableListOf<Path>()
        val filesList = relatedLogsDir.toFile().listFiles()
        // If the parent directory can't be listed, the whole directory is returned as one entry
        // instead of being split.
        if (!isRunOnClient && filesList == null) return listOf(LogsEntry("", listOf(relatedLogsDir)))
        // When isRunOnClient is true, no folder passes the filter, so both entries come back with
        // empty lists.
        filesList!!.forEach { folder ->
          if (!isRunOnClient && folder.isDirectory && regex.matches(folder.name)) {
            val sessionFile = folder.resolve(FingerprintJsonManager.SESSIONS_JSON)
            // A folder without a sessions file gets an empty fingerprint list, which never counts
            // as a match.
            val clientFingerprints = if (sessionFile.exists()) {
              FingerprintJsonManager().getFingerprints(sessionFile.toPath(), false)
            }
            else emptyList<Fingerprint>()
            val fingerprintsMatched = hasMatchingFp(clientFingerprints, hostFingerPrints)
            when {
              fingerprintsMatched -> sameClientLogFiles.add(folder.toPath())
              // Without host fingerprints, fall back to the current log folder's name
              hostFingerPrints == null && folder.name == myLogDir?.name -> sameClientLogFiles.add(folder.toPath())
              else -> differentClientLogFiles.add(folder.toPath())
            }
          }
        }
        // Matched folders go under the guestMode label and the rest under the last label.
        val guestIdeaProjectLogs = LogsEntry(guestMode, sameClientLogFiles)
        val otherGuestIdeaProjectLogs = LogsEntry(last, differentClientLogFiles)
        listOf(guestIdeaProjectLogs, otherGuestIdeaProjectLogs)
      }
      catch (t: Exception) {
        // Any exception from the request or the folder scan is logged here, and no entries are
        // returned.
        LOG.error(s("8888888888888|6112220|1800002"), t)
        emptyList()
      }
    }

    private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
      // A null or empty host list never matches; host ["a","b"] against one client fingerprint "b"
      // gives true.
      if (hostFingerprints.isNullOrEmpty()) return false
      return clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } ?: false
    }
}

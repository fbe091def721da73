/*
 * Gathers diagnostic logs for a remote-development backend and hands the resulting zip to a
 * client. getLogsFromBackend asks the host user for consent unless the requesting session is the
 * owner, then calls collectLogsBackend. When asked, collectLogsBackend first runs
 * collectClientLogs, which fetches each other remote client's archive concurrently through
 * getLogsFromClient. archiveUserLogs then merges those archives into one temporary zip, and the
 * zip is sent through FileTransmissionService. Log and dialog strings come from two encrypted
 * tables that are decoded on first use and cached per slot; getFingerprints separately reports the
 * project's stored fingerprints.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.reportProgress
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Encrypted string table, unpacked from length-prefixed, XOR-masked segments.
private val encryptedStrings: Array<String?> = arrayOfNulls<String>(24).also { table ->
  val next = unpackStrings("", 34, 18, ::mainSegmentMask, table, 0)
  // The first call returns the index after the last slot it filled, so this second run of segments
  // continues in the same table without overwriting.
  unpackStrings("", 32, 2, ::mainSegmentMask, table, next)
}

/**
 * Holds the decoded text for each slot of encryptedStrings. A slot is filled on its first
 * decryptString call and returned directly after that.
 */
private val decryptedStrings = arrayOfNulls<String>(24)

/**
 * A null log request from the client's diagnostics host becomes a LogTransmissionException.
 * collectClientLogs catches that and records it as an error entry instead of failing. Otherwise
 * the result of transmit is returned from inside an indeterminate progress step.
 */
internal suspend fun getLogsFromClient(session: ClientAppSession) : File? {
  // toInt keeps only the low 32 bits of this key. decryptString mixes it with the index and seed
  // arguments to pick and decode a slot, so each argument expression must stay paired with this
  // key.
  val stringKey = 91938116608754L
  val hostModel = BackendDiagnosticsHost.getInstance(session)
  val description = session.name

  val request = hostModel.getLog() ?: throw LogTransmissionException(decryptString(-46660920 - 29431, 46660920 + 23289, stringKey.toInt()))
  return indeterminateStep(IdeBundle.message(decryptString(-46660920 - 29430, -46660920 - 18893, stringKey.toInt()))) {
    transmit(request, description, session)
  }
}

/**
 * Returns null if the user declines, or if collecting or sending throws; failures are logged as
 * warnings. On success, the returned LogFileData carries the request's name and a fresh random
 * UUID, so the client can match the incoming transfer.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val stringKey = 44566145990690L
  logger.info(decryptString(-1565369010 - -20406, 1565369010 - (-24439).toChar().code, stringKey.toInt()))
  val clientDescription = session.name
  // Owner sessions are approved without a dialog; see askForLogCollection.
  val confirmed = askForLogCollection(projectId, session, clientDescription)
  if (!confirmed) return null
  val file = try {
    // A null or unresolvable projectId gives a null project, so collection runs without a
    // project-bound progress indicator.
    val project = projectId?.toProject()
    collectLogsBackend(project, true)
  }
  catch (t: Throwable) {
    logger.warn(decryptString(-1565369010 - -20409, -1565369010 - -(-27560).toChar().code, stringKey.toInt()), t)
    return null
  }
  try {
    // The service for this session is looked up on the EDT; the send itself is started after
    // leaving it.
    val transmissionHost = withContext(Dispatchers.EDT) { session.service<FileTransmissionService>() }

    val request = FileTransmissionRequest(decryptString(-1565369010 - -20407, 1565369010 - 16340, stringKey.toInt()), UUID.randomUUID())

    // handleAsync runs its callback whether the send succeeds or fails, so the temporary zip is
    // removed in both cases. The future is not awaited, so this function returns before the
    // transfer ends.
    transmissionHost.sendFileAsync(file, request).handleAsync { _, _ -> file.toPath().deleteTempDirectory() }
    return LogFileData(request.name, request.uuid)
  }
  catch (t: Throwable) {
    logger.warn(decryptString(-1565369010 - -20409, -1565369010 - -(-27560).toChar().code, stringKey.toInt()), t)
    return null
  }
}

/**
 * Returns a temporary zip that the caller owns and must delete. When collectClientLogs is false,
 * the list of user logs is empty and the zip holds no client entries.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  val stringKey = 2473369617937L
  val userLogs: List<Triple<File?, String, String?>> = if (collectClientLogs) {
    withProgress(project, IdeBundle.message(decryptString(531619920 - (-2775).toChar().code, -531619920 - -(-1714).toChar().code, stringKey.toInt())), true, action = {
      collectClientLogs()
    })
  }
  else listOf()
  // The file-name prefix depends only on whether this process runs in remote-dev host mode.
  val isBackendOnly = AppMode.isRemoteDevHost()
  val logsFileNamePrefix = if (isBackendOnly) decryptString(531619920 - (-2773).toChar().code, 531488850 + (-22245).toChar().code, stringKey.toInt())
  else decryptString(531619920 - (-2772).toChar().code, 531619920 - (-7091).toChar().code, stringKey.toInt())
  // The timestamp is formatted in the default time zone at the moment of the call, which makes
  // repeated runs distinguishable by name.
  val time = SimpleDateFormat(decryptString(531619920 - (-2771).toChar().code, -531619920 - -(-2691).toChar().code, stringKey.toInt())).format(Date())
  // The third argument asks for deletion on JVM exit, as a fallback if the normal cleanup never
  // runs.
  val zippedLogsFile = FileUtil.createTempFile(logsFileNamePrefix + decryptString(531619920 - (-2770).toChar().code, 531619920 - (-7419).toChar().code, stringKey.toInt()) + time,
                                               decryptString(531619920 - (-2769).toChar().code, -531619920 - -(-3853).toChar().code, stringKey.toInt()), true)

  // The archiving step is not cancellable, so a user cancel cannot leave a half-written zip. The
  // earlier client collection step can be cancelled.
  withProgress(project, IdeBundle.message(decryptString(531619920 - (-2783).toChar().code, 531488850 + (-11091).toChar().code, stringKey.toInt())), false) {
    // Zip writing runs on the IO dispatcher, and use closes the archive even when an exception is
    // thrown.
    withContext(Dispatchers.IO) {
      Compressor.Zip(zippedLogsFile).use { archive ->
        archiveUserLogs(userLogs, UniqueNameGenerator(), archive)
      }
    }
  }

  return zippedLogsFile
}

/**
 * With a project, the action runs under a background progress indicator. Without one, it runs in a
 * plain coroutineScope, and title and cancellable have no effect.
 */
private suspend fun <T> withProgress(project: Project?, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T {
  return if (project != null) {
    withBackgroundProgress(project, title, cancellable, action)
  } else coroutineScope(action)
}

/**
 * Starts from the current session's projects and gathers every remote session in each. When the
 * current session is itself remote, its own client id is excluded so it is not asked for its own
 * logs. Sessions are then reduced to distinct app sessions: a client joined to two projects has
 * two project sessions but one app session, so its logs are fetched once.
 */
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = application.currentSession
  val currentClientId = if (currentSession.isRemote) currentSession.clientId else null
  val remoteSessions = currentSession.getProjectSessions()
    .flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }
    .filter { it.clientId != currentClientId }
  val sessions = remoteSessions.map { it.appSession }
    .distinct()
  // The progress total equals the number of distinct sessions, and each finished fetch advances it
  // by one item while fetches run concurrently.
  return reportProgress(sessions.size) { reporter ->
    sessions.mapConcurrent { sessionToCollect ->
      reporter.itemStep {
        try {
          Triple<File?, String, String?>(getLogsFromClient(sessionToCollect), sessionToCollect.name, null)
        }
        catch (e: LogTransmissionException) {
          Triple<File?, String, String?>(null, sessionToCollect.name, e.message)
        }
      }
    }
  }.toList()
}

/**
 * For each entry, the session name is sanitized for file-system use and made unique within this
 * archive. Two sessions with the same name therefore get distinct folders. An entry can have a
 * file, an error, both, or neither. Errors are written to the log only and never added to the zip.
 */
internal fun archiveUserLogs(
  userLogs: List<Triple<File?, String, String?>>,
  prefixGenerator: UniqueNameGenerator,
  compressor: Compressor.Zip
) {
  val stringKey = 126025597886992L
  for ((logFile, sessionName, error) in userLogs) {
    val prefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(sessionName))
    if (logFile != null) {
      // Copies the entries of the client's zip into the shared archive under the session's prefix.
      compressor.addAllFromZip(logFile.toPath(), prefix)
      // The client's temporary file is removed right after its contents are copied, so this
      // function consumes it.
      logFile.toPath().deleteTempDirectory()
    }
    if (error != null) {
      logger.error(decryptString(1627496190 - (-28714).toChar().code, -1627496190 - -12093, stringKey.toInt()) + sessionName +
                   decryptString(1627496190 - (-28715).toChar().code, -1627496190 - -13142, stringKey.toInt()) + error)
    }
  }
}

/**
 * Reads the project fingerprint file and returns only the fingerprint values, in the order the
 * manager yields them.
 */
fun getFingerprints(): FingerprintsData {
  val fingerprintJsonManager = FingerprintJsonManager()
  val projectFingerprints = fingerprintJsonManager.getFingerprints(fingerprintJsonManager.projectFingerprintFilePath, true)
  return FingerprintsData(projectFingerprints.map { it.fingerprint })
}

/**
 * Messages are logged under the BackendDiagnosticsHost category, not under this file.
 */
private val logger = logger<BackendDiagnosticsHost>()

/**
 * The owner session is approved at once. Any other session gets a modal OK/Cancel warning on the
 * EDT, run under the local client id, so the dialog appears to the host user and not to the
 * requesting client. The message names the client and the host's log directory. Only an OK answer
 * returns true; Cancel or closing the dialog returns false.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: @Nls String): Boolean {
  if (session.isOwner) return true
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val stringKey = 83939588084923L
      val project = projectId?.toProject()
      val answer = Messages.showOkCancelDialog(project,
                                               SplitBackendBundle.message(ConfirmationDialogStrings.decrypt(1252767060 - (-30655).toChar().code, -1252767060 - -28509, stringKey.toInt()),
                                                                          clientDescription, PathManager.getLogPath()),
                                               PlatformSplitBundle.message(ConfirmationDialogStrings.decrypt(1252767060 - (-30653).toChar().code, -1252767060 - -24889, stringKey.toInt())),
                                               SplitBackendBundle.message(ConfirmationDialogStrings.decrypt(1252767060 - (-30658).toChar().code, 1252767060 - 17371, stringKey.toInt())),
                                               CommonBundle.getCancelButtonText(), Messages.getWarningIcon())
      answer == Messages.OK
    }
  }
}

// Strings of the log collection confirmation dialog, kept in their own encrypted table.
private object ConfirmationDialogStrings {
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(5).also { table ->
    val next = unpackStrings("", 47, 92, ::dialogSegmentMask, table, 0)
    unpackStrings("", 24, 14, ::dialogSegmentMask, table, next)
  }

  private val decryptedStrings = arrayOfNulls<String>(5)

  /**
   * The slot comes from index xor key xor a fixed mask, cut to 16 bits. It must fall within 0..4,
   * or the array access throws. A cached string is returned at once. Otherwise the low byte of the
   * first encrypted character picks a shift from the table, and decodeChars decodes a copy of the
   * characters using seed xor key.
   */
  fun decrypt(index: Int, seed: Int, key: Int): String {
    val slot = (index xor key xor 0xffffb9a9.toInt()) and 0xffff
    decryptedStrings[slot]?.let { return it }
    // The !! requires the slot to have been filled by unpackStrings; an empty slot throws.
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The shift is chosen from the still-encrypted first character, before any decoding. The table
    // lists 255 cases explicitly; every other value uses the else branch.
    val shift = when (chars[0].code and 0xff) {
      0 -> 110; 1 -> 138; 2 -> 237; 3 -> 205; 4 -> 126; 5 -> 51; 6 -> 95; 7 -> 133
      8 -> 24; 9 -> 176; 10 -> 122; 11 -> 188; 12 -> 200; 13 -> 8; 14 -> 145; 15 -> 80
      16 -> 146; 17 -> 26; 18 -> 210; 19 -> 54; 20 -> 57; 21 -> 214; 22 -> 143; 23 -> 235
      24 -> 120; 25 -> 165; 26 -> 189; 27 -> 70; 28 -> 47; 29 -> 60; 30 -> 141; 31 -> 72
      32 -> 215; 33 -> 89; 34 -> 171; 35 -> 18; 36 -> 105; 37 -> 131; 38 -> 97; 39 -> 147
      40 -> 91; 41 -> 201; 42 -> 123; 43 -> 53; 44 -> 212; 45 -> 45; 46 -> 115; 47 -> 88
      48 -> 73; 49 -> 164; 50 -> 199; 51 -> 186; 52 -> 32; 53 -> 14; 54 -> 42; 55 -> 245
      56 -> 234; 57 -> 98; 58 -> 58; 59 -> 113; 60 -> 246; 61 -> 229; 62 -> 194; 63 -> 27
      64 -> 244; 65 -> 172; 66 -> 119; 67 -> 231; 68 -> 198; 69 -> 252; 70 -> 193; 71 -> 142
      72 -> 130; 73 -> 225; 74 -> 154; 75 -> 174; 76 -> 77; 77 -> 191; 78 -> 39; 79 -> 11
      80 -> 66; 81 -> 37; 82 -> 9; 83 -> 83; 84 -> 211; 85 -> 163; 86 -> 136; 87 -> 85
      88 -> 117; 89 -> 90; 90 -> 111; 91 -> 23; 92 -> 153; 93 -> 202; 94 -> 129; 95 -> 59
      96 -> 183; 97 -> 203; 98 -> 81; 99 -> 209; 100 -> 43; 101 -> 84; 102 -> 156; 103 -> 75
      104 -> 149; 105 -> 167; 106 -> 232; 107 -> 151; 108 -> 184; 109 -> 44; 110 -> 223; 111 -> 12
      112 -> 19; 113 -> 79; 114 -> 10; 115 -> 118; 116 -> 170; 117 -> 125; 118 -> 55; 119 -> 249
      120 -> 1; 121 -> 169; 122 -> 46; 123 -> 121; 124 -> 0; 125 -> 213; 126 -> 40; 127 -> 63
      128 -> 69; 129 -> 76; 130 -> 68; 131 -> 28; 132 -> 127; 133 -> 135; 134 -> 177; 135 -> 247
      136 -> 21; 137 -> 224; 138 -> 155; 139 -> 29; 140 -> 107; 141 -> 192; 142 -> 17; 143 -> 168
      144 -> 61; 145 -> 48; 146 -> 230; 147 -> 67; 148 -> 175; 149 -> 248; 150 -> 132; 151 -> 140
      152 -> 196; 153 -> 96; 154 -> 38; 155 -> 22; 156 -> 103; 157 -> 108; 158 -> 204; 159 -> 86
      160 -> 112; 161 -> 137; 162 -> 197; 163 -> 13; 164 -> 93; 165 -> 34; 166 -> 180; 167 -> 87
      168 -> 216; 169 -> 173; 170 -> 233; 171 -> 52; 172 -> 139; 173 -> 6; 174 -> 239; 175 -> 30
      176 -> 251; 177 -> 71; 178 -> 64; 179 -> 35; 180 -> 158; 181 -> 157; 182 -> 116; 183 -> 254
      184 -> 33; 185 -> 148; 186 -> 56; 187 -> 82; 188 -> 161; 189 -> 195; 190 -> 106; 191 -> 217
      192 -> 219; 193 -> 109; 194 -> 238; 195 -> 228; 196 -> 206; 197 -> 62; 198 -> 243; 199 -> 207
      200 -> 226; 201 -> 94; 202 -> 182; 203 -> 227; 204 -> 4; 205 -> 185; 206 -> 114; 207 -> 7
      208 -> 101; 209 -> 159; 210 -> 150; 211 -> 255; 212 -> 3; 213 -> 253; 214 -> 242; 215 -> 25
      216 -> 100; 217 -> 220; 218 -> 134; 219 -> 20; 220 -> 2; 221 -> 78; 222 -> 128; 223 -> 50
      224 -> 222; 225 -> 5; 226 -> 221; 227 -> 250; 228 -> 160; 229 -> 240; 230 -> 49; 231 -> 208
      232 -> 102; 233 -> 187; 234 -> 178; 235 -> 181; 236 -> 179; 237 -> 236; 238 -> 41; 239 -> 74
      240 -> 36; 241 -> 241; 242 -> 162; 243 -> 15; 244 -> 31; 245 -> 124; 246 -> 16; 247 -> 65
      248 -> 92; 249 -> 104; 250 -> 144; 251 -> 190; 252 -> 152; 253 -> 166; 254 -> 218; else -> 99
    }
    // Storing the result means each slot is decoded at most once per cache fill.
    return decodeChars(chars, seed xor key, shift).also { decryptedStrings[slot] = it }
  }
}

/**
 * Mask values repeat every seven characters: position 7 gets the same value as position 0, and
 * position 9 the same as position 2.
 */
private fun mainSegmentMask(position: Int): Int = when (position % 7) {
  0 -> 1; 1 -> 67; 2 -> 49; 3 -> 20; 4 -> 82; 5 -> 8; else -> 111
}

/**
 * Same seven-step cycle, but with its own values for the dialog table.
 */
private fun dialogSegmentMask(position: Int): Int = when (position % 7) {
  0 -> 119; 1 -> 102; 2 -> 10; 3 -> 5; 4 -> 78; 5 -> 125; else -> 65
}

// Each segment is followed by the length of the next one; every char is XORed with the key and a position mask.
private fun unpackStrings(packed: String, firstLength: Int, key: Int, mask: (Int) -> Int, target: Array<String?>, start: Int): Int {
  var next = start
  var length = firstLength
  var position = -1
  while (true) {
    position++
    val chars = packed.substring(position, position + length).toCharArray()
    for (index in chars.indices) {
      chars[index] = (chars[index].code xor (key xor mask(index))).toChar()
    }
    target[next++] = String(chars).intern()
    position += length
    // Unpacking stops once the end of the packed text is reached, so the last segment has no
    // trailing length character.
    if (position >= packed.length) return next
    length = packed[position].code
  }
}

private fun decryptString(index: Int, seed: Int, key: Int): String {
  // Same slot scheme as ConfirmationDialogStrings.decrypt but with a different fixed mask; valid
  // slots are 0..23.
  val slot = (index xor key xor 0xffffad36.toInt()) and 0xffff
  decryptedStrings[slot]?.let { return it }
  val chars = encryptedStrings[slot]!!.toCharArray()
  val shift = when (chars[0].code and 0xff) {
    0 -> 171; 1 -> 121; 2 -> 253; 3 -> 17; 4 -> 96; 5 -> 12; 6 -> 212; 7 -> 228
    8 -> 172; 9 -> 57; 10 -> 191; 11 -> 182; 12 -> 157; 13 -> 81; 14 -> 111; 15 -> 34
    16 -> 26; 17 -> 239; 18 -> 175; 19 -> 55; 20 -> 10; 21 -> 176; 22 -> 44; 23 -> 179
    24 -> 237; 25 -> 18; 26 -> 60; 27 -> 47; 28 -> 41; 29 -> 20; 30 -> 1; 31 -> 163
    32 -> 112; 33 -> 50; 34 -> 218; 35 -> 173; 36 -> 177; 37 -> 7; 38 -> 244; 39 -> 162
    40 -> 147; 41 -> 116; 42 -> 98; 43 -> 189; 44 -> 151; 45 -> 83; 46 -> 243; 47 -> 65
    48 -> 74; 49 -> 187; 50 -> 78; 51 -> 215; 52 -> 48; 53 -> 90; 54 -> 86; 55 -> 52
    56 -> 178; 57 -> 221; 58 -> 3; 59 -> 66; 60 -> 145; 61 -> 56; 62 -> 40; 63 -> 254
    64 -> 252; 65 -> 36; 66 -> 139; 67 -> 29; 68 -> 128; 69 -> 242; 70 -> 183; 71 -> 6
    72 -> 62; 73 -> 180; 74 -> 25; 75 -> 229; 76 -> 72; 77 -> 0; 78 -> 16; 79 -> 69
    80 -> 150; 81 -> 154; 82 -> 35; 83 -> 70; 84 -> 143; 85 -> 174; 86 -> 58; 87 -> 130
    88 -> 46; 89 -> 211; 90 -> 45; 91 -> 115; 92 -> 149; 93 -> 109; 94 -> 223; 95 -> 85
    96 -> 103; 97 -> 234; 98 -> 73; 99 -> 122; 100 -> 205; 101 -> 246; 102 -> 213; 103 -> 135
    104 -> 133; 105 -> 14; 106 -> 51; 107 -> 226; 108 -> 169; 109 -> 2; 110 -> 101; 111 -> 123
    112 -> 204; 113 -> 247; 114 -> 138; 115 -> 250; 116 -> 19; 117 -> 104; 118 -> 134; 119 -> 251
    120 -> 9; 121 -> 64; 122 -> 198; 123 -> 158; 124 -> 206; 125 -> 241; 126 -> 80; 127 -> 91
    128 -> 249; 129 -> 102; 130 -> 225; 131 -> 118; 132 -> 155; 133 -> 153; 134 -> 159; 135 -> 220
    136 -> 227; 137 -> 140; 138 -> 232; 139 -> 181; 140 -> 186; 141 -> 79; 142 -> 196; 143 -> 33
    144 -> 108; 145 -> 167; 146 -> 23; 147 -> 195; 148 -> 166; 149 -> 97; 150 -> 63; 151 -> 146
    152 -> 100; 153 -> 193; 154 -> 170; 155 -> 77; 156 -> 236; 157 -> 129; 158 -> 53; 159 -> 231
    160 -> 54; 161 -> 75; 162 -> 4; 163 -> 92; 164 -> 200; 165 -> 39; 166 -> 110; 167 -> 141
    168 -> 209; 169 -> 164; 170 -> 203; 171 -> 199; 172 -> 238; 173 -> 161; 174 -> 156; 175 -> 132
    176 -> 28; 177 -> 127; 178 -> 216; 179 -> 222; 180 -> 5; 181 -> 120; 182 -> 248; 183 -> 59
    184 -> 49; 185 -> 152; 186 -> 230; 187 -> 168; 188 -> 94; 189 -> 88; 190 -> 31; 191 -> 21
    192 -> 125; 193 -> 240; 194 -> 219; 195 -> 119; 196 -> 165; 197 -> 99; 198 -> 37; 199 -> 144
    200 -> 202; 201 -> 131; 202 -> 137; 203 -> 89; 204 -> 87; 205 -> 32; 206 -> 224; 207 -> 27
    208 -> 107; 209 -> 11; 210 -> 208; 211 -> 76; 212 -> 68; 213 -> 114; 214 -> 197; 215 -> 15
    216 -> 22; 217 -> 71; 218 -> 105; 219 -> 117; 220 -> 126; 221 -> 233; 222 -> 255; 223 -> 201
    224 -> 82; 225 -> 30; 226 -> 24; 227 -> 142; 228 -> 84; 229 -> 207; 230 -> 8; 231 -> 148
    232 -> 124; 233 -> 235; 234 -> 184; 235 -> 113; 236 -> 160; 237 -> 67; 238 -> 217; 239 -> 194
    240 -> 185; 241 -> 38; 242 -> 214; 243 -> 95; 244 -> 61; 245 -> 245; 246 -> 210; 247 -> 42
    248 -> 190; 249 -> 43; 250 -> 93; 251 -> 192; 252 -> 13; 253 -> 106; 254 -> 188; else -> 136
  }
  return decodeChars(chars, seed xor key, shift).also { decryptedStrings[slot] = it }
}

// Two rolling XOR keys, one for even and one for odd positions.
private fun decodeChars(chars: CharArray, mixedSeed: Int, shift: Int): String {
  var evenKey = (mixedSeed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixedSeed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  for (position in chars.indices) {
    if (position % 2 == 0) {
      chars[position] = (chars[position].code xor evenKey).toChar()
      // After each character the key is rotated right by 3 within 8 bits and XORed with the
      // decoded character. Example: key 0x24 rotates to 0x84, and after 'A' (0x41) becomes 0xC5.
      // Each key thus depends on every earlier decoded character of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
    }
    else {
      chars[position] = (chars[position].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
    }
  }
  // Interning makes repeated decodes of the same text share one String instance.
  return String(chars).intern()
}

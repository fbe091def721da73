/*
 * Tracks one guest's connection to a project session and reports its connect and disconnect to the
 * usage-statistics logger and to an event sink taken from the join-link data. start() saves the
 * session id, the client connection, its transport channel and the sink. It then starts an IO
 * coroutine that resets the connect time, logs the connect statistic and notifies the sink.
 * reportSessionStatistics() later reads that saved state to work out the duration and the
 * disconnect reason, so start() must run first or its connection!! throws. Each reporting method
 * catches and logs its own failures, and sink calls go through withExponentialRetry.
 */
package com.intellij.cwm.backend.guest

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.backend.lifecycle.ClientMoniker
import com.intellij.cwm.backend.lifecycle.GuestLifecycleEvents
import com.intellij.cwm.backend.session.join.CwmJoinLinkData
import com.intellij.cwm.backend.session.workspace.Workspace
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.withExponentialRetry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.ClientConnection
import com.intellij.platform.split.connection.impl.TerminatedConnectionState
import com.intellij.platform.split.connection.impl.client.ClientInfoHolder
import com.intellij.platform.split.connection.impl.client.ThinClientConnection
import com.intellij.platform.split.connection.impl.host.channel.TransportChannel
import com.jetbrains.codeWithMe.guest.GuestClientInfo
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Reports guest connection and disconnection to usage statistics and to the guest lifecycle event sink
class GuestLifecycleService(private val clientSession: ClientProjectSession, private val scope: CoroutineScope) :
  LifetimedService() {
  /**
   * Set by start() and read at disconnect to pick the reason and reach the handshake; null until
   * start() runs.
   */
  private var connection: ClientConnection? = null

  /**
   * Channel of the connection, also replaceable through setHostConnection; gives the transport
   * type for the connect statistic and the key for client identity at disconnect.
   */
  private var hostConnection: TransportChannel? = null

  /**
   * Saved by start(); if it is still null when reportSessionStatistics runs, no disconnect is
   * reported anywhere.
   */
  private var currentSessionId: String? = null

  /**
   * Stays null when the join-link data is not CwmJoinLinkData or has no lifecycle provider, and
   * then both notify methods return without sending anything.
   */
  private var eventSink: GuestLifecycleEvents? = null

  /**
   * Set at construction and set again inside start()'s coroutine, so the reported duration counts
   * from when that coroutine runs.
   */
  private var connectTimeMillis: Long = System.currentTimeMillis()

  fun getHostConnection(): TransportChannel? {
    return this.hostConnection
  }

  fun setHostConnection(host: TransportChannel?) {
    this.hostConnection = host
  }

  fun start() {
    val backendWorkspace = Workspace.getInstance(clientSession.project).backendWorkspace
    // The cast needs the backend workspace to implement ConnectionManager; otherwise start()
    // throws ClassCastException before any state is saved.
    val clientConnectionSession = (backendWorkspace as ConnectionManager).clientSessions.getSession(clientSession.clientId)
    val joinService = BackendJoinLinkManager.getInstance(clientSession.project)

    currentSessionId = joinService.currentSessionId
    connection = clientConnectionSession.connectionSlot.connection
    hostConnection = connection?.channel

    eventSink = (joinService.joinLinkData as? CwmJoinLinkData)?.lifecycleProvider?.eventSink
    // A missing sink is logged as an error only outside source runs and integration tests, and
    // start() carries on either way.
    if (eventSink == null && !PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
      LOG.error(decryptString(-1329914292, -1329902311, -1329917146))
    }

    // Logging and notifying run one after the other in this coroutine, so the statistic is logged
    // before the sink is called.
    scope.launch(Dispatchers.IO) {
      connectTimeMillis = System.currentTimeMillis()
      logGuestConnected()
      handleClientConnected(backendWorkspace as ConnectionManager)
    }
  }

  fun reportSessionStatistics() {
    val backendWorkspace = Workspace.getInstance(clientSession.project).backendWorkspace
    val currentHostConnection = connection!!

    // The reason depends only on whether the connection state is TerminatedConnectionState at the
    // moment this is called.
    val disconnectReason = if (currentHostConnection.state.value is TerminatedConnectionState) {
      decryptString(-1149509379, -1149524541, -1149506154)
    }
    else {
      decryptString(-1149509382, -1149522190, -1149506154)
    }

    val disconnectTimeMillis = System.currentTimeMillis()
    // Example: connected at 1,000,000 ms and reported at 1,185,000 ms gives 185,000 ms;
    // logGuestDisconnected turns this into 3 minutes.
    val clientConnectionDurationInMillis = disconnectTimeMillis - connectTimeMillis
    // The guest count and the user are read now, before the coroutine starts, so they reflect the
    // moment of reporting.
    val currentGuests: Int = clientSession.project.service<GuestStatsService>().connectedGuestCount()

    val followingService = FollowMeManager.getInstance(clientSession.project)

    val disconnectedUser = followingService.getUser(clientSession.clientId)
    val sessionId = currentSessionId
    if (sessionId == null) {
      LOG.error(decryptString(-1149509381, -1149524366, -1149506154))
      return
    }
    // All values are captured before launching; the sink is notified first, then the statistic is
    // logged.
    scope.launchChildBackground {
      handleClientDisconnected(backendWorkspace as ConnectionManager, clientConnectionDurationInMillis, disconnectReason)
      logGuestDisconnected(clientConnectionDurationInMillis, currentGuests, disconnectedUser, sessionId)
    }
  }

  private fun logGuestConnected() {
    try {
      val allGuests = ClientSessionsManager.getProjectSessions(clientSession.project, ClientKind.GUEST)
      val currentGuests = allGuests.size
      val permissions = CwmSharedPermissionManager.getInstance(clientSession.project).getClientPermissionModel(clientSession)
      // Reads the id from the join manager again rather than the saved field; a null here throws,
      // and the catch below logs it as a warning.
      val meetingId = BackendJoinLinkManager.getInstance(clientSession.project).currentSessionId!!
      // A null hostConnection throws here and is caught like any other failure, so nothing is
      // logged for this connect.
      CodeWithMeLifecycleLogger.onCwmGuestConnected(meetingId, clientSession.clientId, currentGuests, permissions.toStatisticsData(), hostConnection!!.transportType, AppMode.isRemoteDevHost())
    }
    catch (t: Throwable) {
      LOG.warn(decryptString(779987712, 779990245, 779986532) + t.message, t)
    }
  }

  private fun logGuestDisconnected(
    clientConnectionDurationInMillis: Long,
    currentGuests: Int,
    disconnectedUser: RdUserModel,
    currentMeetingId: String?,
  ) {
    try {
      // Integer division truncates: 185,000 ms / 1000 = 185 s, / 60 = 3; anything under 60,000 ms
      // reports 0 minutes.
      val clientConnectionDurationInMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()

      // The client id is rebuilt from the user model's client id value, not taken from
      // clientSession.
      CodeWithMeLifecycleLogger.onCwmGuestDisconnected(currentMeetingId, ClientId(disconnectedUser.userId.clientIdValue), currentGuests, clientConnectionDurationInMinutes)
    }
    catch (t: Throwable) {
      LOG.warn(decryptString(1379188775, -1379184565, 1379192130) + t.message, t)
    }
  }

  private suspend fun notifyGuestConnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    if (eventSink == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decryptString(-645156186, 645141912, -645152832))
      }
      return
    }
    // eventSink is a mutable property, so Kotlin cannot smart-cast it after the null check, and
    // the block uses !! instead.
    withExponentialRetry(2.0, 3) {
      eventSink!!.guestConnected(toEventTransport(transportType), clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    }
  }

  private suspend fun notifyGuestDisconnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String,
    disconnectedUserSubject: String?,
  ) {
    if (eventSink == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decryptString(-1870602968, 1870611627, -1870606257))
      }
      return
    }
    withExponentialRetry(2.0, 3) {
      // The sink gets the duration and reason before the install id, an order that differs from
      // this method's parameters.
      eventSink!!.guestDisconnected(
        toEventTransport(transportType),
        clientConnectionDurationInMillis,
        disconnectReason,
        clientAnonymizedInstallId,
        disconnectedClientMoniker,
        disconnectedUserSubject
      )
    }
  }

  private suspend fun handleClientConnected(connectionManager: ConnectionManager) {
    try {
      // Looks the session up again through the manager instead of using the saved connection
      // field.
      val projectSession = connectionManager.clientSessions.getSession(clientSession.clientId)
      val realClientConnection = projectSession.connectionSlot.connection
      val realConnection = realClientConnection.channel
      if (realConnection == null) {
        LOG.error(decryptString(-1965353850, 1965331472, -1965352473))
        return
      }

      // Guest info exists only for a ThinClientConnection whose handshake holds a GuestClientInfo;
      // otherwise the moniker and subject are null. The hard cast to ClientInfoHolder throws on
      // any other handshake, and the catch handles it.
      val guestInfo = (realClientConnection as? ThinClientConnection)?.handshake
        ?.let { (it as ClientInfoHolder).clientInfo } as? GuestClientInfo
      val connectedClientMoniker = guestInfo?.let { ClientMoniker.of(it) }
      val connectedUserSubject = guestInfo?.userSubject
      // The anonymized install id is looked up by channel, so it needs the non-null channel
      // checked above.
      val clientIdentity = connectionManager.getClientIdentity(realConnection)
      notifyGuestConnected(realConnection.transportType, clientIdentity.anonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    }
    catch (t: Throwable) {
      LOG.warn(decryptString(-1965353851, 1965354429, -1965352473) + t.message, t)
    }
  }

  private suspend fun handleClientDisconnected(
    connectionManager: ConnectionManager,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String,
  ) {
    try {
      // Uses the fields saved by start(), or whatever setHostConnection stored since, rather than
      // a fresh lookup.
      val realClientConnection = connection
      val realConnection = hostConnection
      if (realConnection == null) {
        LOG.error(decryptString(-1232272373, -1232247723, -1232271003))
        return
      }

      val guestInfo = (realClientConnection as? ThinClientConnection)?.handshake
        ?.let { (it as ClientInfoHolder).clientInfo } as? GuestClientInfo
      val disconnectedClientMoniker = guestInfo?.let { ClientMoniker.of(it) }
      val disconnectedUserSubject = guestInfo?.userSubject

      val clientIdentity = connectionManager.getClientIdentity(realConnection)

      notifyGuestDisconnected(realConnection.transportType, clientIdentity.anonymizedInstallId, clientConnectionDurationInMillis, disconnectedClientMoniker, disconnectReason, disconnectedUserSubject)
    }
    catch (t: Throwable) {
      LOG.warn(decryptString(-1232272374, -1232261328, -1232271003) + t.message, t)
    }
  }

  companion object {
    // Strings are stored encrypted and decoded on first use
    private val ENCRYPTED_STRINGS: Array<String?> = unpackStrings()

    /**
     * Same size as the unpacked array; decryptString fills a slot the first time that index is
     * asked for.
     */
    private val STRING_CACHE = arrayOfNulls<String>(17)

    private val LOG = Logger.getInstance(GuestLifecycleService::class.java)

    /**
     * Looked up by the low byte of a string's first char, so its 256 entries cover every possible
     * index.
     */
    private val KEY_SHIFTS = intArrayOf(
      251, 143, 44, 110, 83, 158, 175, 190, 162, 23, 170, 42, 127, 236, 76, 45,
      149, 10, 164, 0, 187, 174, 193, 137, 30, 96, 239, 152, 216, 231, 15, 123,
      180, 108, 141, 57, 26, 5, 65, 73, 135, 138, 176, 240, 220, 145, 200, 186,
      101, 205, 207, 8, 242, 3, 223, 70, 122, 153, 161, 118, 148, 32, 160, 2,
      62, 185, 243, 250, 11, 198, 195, 95, 197, 114, 168, 50, 1, 234, 60, 40,
      79, 139, 208, 66, 192, 124, 159, 182, 238, 166, 37, 146, 89, 84, 49, 126,
      113, 52, 35, 38, 229, 63, 116, 125, 219, 206, 17, 34, 86, 104, 246, 56,
      232, 211, 12, 128, 19, 105, 109, 120, 58, 248, 54, 67, 245, 167, 215, 97,
      64, 119, 222, 48, 203, 51, 183, 6, 85, 27, 184, 237, 133, 107, 39, 21,
      254, 226, 28, 36, 106, 78, 111, 217, 121, 16, 224, 188, 7, 69, 87, 194,
      75, 25, 20, 132, 181, 172, 81, 140, 191, 227, 74, 99, 214, 154, 147, 92,
      169, 115, 53, 4, 131, 98, 77, 117, 218, 102, 94, 225, 55, 253, 68, 202,
      212, 13, 71, 100, 201, 61, 43, 241, 142, 213, 230, 157, 177, 41, 163, 88,
      82, 235, 252, 178, 90, 155, 228, 171, 18, 210, 59, 33, 136, 165, 209, 199,
      221, 46, 129, 14, 247, 130, 150, 31, 244, 204, 112, 173, 80, 24, 103, 22,
      47, 144, 156, 189, 72, 29, 134, 9, 255, 179, 151, 196, 233, 93, 249, 91
    )

    /**
     * The transport is reported as its enum constant name.
     */
    private fun toEventTransport(type: TransportType): String = type.name

    // Splits the two length-prefixed blobs into parts and removes the per-part mask
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var partLength = '\u000e'.code
      var key = 36
      var position = -1
      var lastBlob = false
      // The pre-increment skips the length char in front of each part. After the last part of the
      // first blob, the loop switches to the second blob with a new first length and key, and it
      // stops once that blob is used up. Parts land in order, and that order is the index
      // decryptString uses.
      while (true) {
        position++
        strings[count++] = unmask(blob.substring(position, position + partLength), key)
        position += partLength
        if (position < blobLength) {
          partLength = blob[position].code
          continue
        }
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        partLength = 'G'.code
        position = -1
        key = 127
        lastBlob = true
      }
      return strings
    }

    private fun unmask(part: String, key: Int): String {
      val chars = part.toCharArray()
      var index = 0
      do {
        // The salt cycles with period 7, so chars 0 and 7 are XORed with the same value, key xor
        // 7.
        val salt = when (index % 7) {
          0 -> 7
          1 -> 57
          2 -> 45
          3 -> 13
          4 -> 101
          5 -> 28
          else -> 58
        }
        chars[index] = (chars[index].code xor (key xor salt)).toChar()
        index++
      }
      while (index < chars.size)
      // Interning makes equal results share one instance.
      return String(chars).intern()
    }

    private fun decryptString(id: Int, keySeed: Int, salt: Int): String {
      // The id, salt and a constant are XORed and masked to 16 bits to choose the slot in both
      // arrays.
      val index = (id xor salt xor 0xd68) and 0xffff
      // A cached string is returned at once, so a slot is decoded only on its first use.
      STRING_CACHE[index]?.let { return it }
      val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val key = keySeed xor salt
      // The low key byte drives even positions and the next byte drives odd positions, each
      // lowered by the shift modulo 256. For example, 10 − 30 = −20 wraps to 236.
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits, then is XORed with the char just produced.
          // Example: 8 rotates to 1, and XOR with 'A' (65) gives 64. Each char therefore depends
          // on all earlier chars of the same parity, so decoding must run from the start.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The decoded string is stored so later calls with the same index skip decoding.
      STRING_CACHE[index] = decoded
      return decoded
    }
  }
}

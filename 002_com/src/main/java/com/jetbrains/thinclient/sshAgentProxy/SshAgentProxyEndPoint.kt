/*
 * Answers SSH agent requests from the remote side of a client session by running them against a
 * local SSH agent or a single key file, gated by the user's forwarding setting. When the app
 * session starts, appSessionInitialized registers identity-listing and signing handlers on the
 * protocol model and keeps the model's enabled flag in step with the persisted setting. Each
 * request goes through configureConnectionWithUserNotification, which reuses valid stored
 * parameters or asks the user through a dialog on the UI thread, then createConnectionFromParams
 * builds the connection. Failures are logged and shown as notifications, and the handler answers
 * with an empty or failure result instead of an error.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.r.w
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

/**
 * Session listener whose coroutineScope is used only to construct the auth dialog; its log and
 * notification texts come from the companion's decoded string table.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {

  companion object {
    // per-character masks used while unpacking the packed string segments
    private val CHUNK_MASKS = intArrayOf(123, 48, 85, 51, 57, 68, 62)

    // offset table indexed by the low byte of the first character of an encrypted string
    private val DECRYPTION_OFFSETS = intArrayOf(
      124, 180, 232, 120, 62, 67, 199, 60, 205, 91, 169, 149, 40, 108, 159, 194,
      95, 172, 29, 98, 200, 251, 236, 109, 207, 10, 69, 146, 12, 63, 55, 193,
      168, 213, 139, 37, 118, 239, 226, 162, 11, 145, 9, 228, 203, 237, 113, 0,
      89, 26, 138, 73, 85, 77, 123, 34, 102, 27, 127, 116, 141, 234, 151, 147,
      39, 223, 86, 154, 79, 253, 47, 103, 136, 134, 70, 208, 111, 241, 16, 6,
      209, 121, 84, 2, 163, 90, 148, 161, 128, 206, 252, 88, 140, 211, 13, 254,
      224, 227, 183, 249, 175, 78, 83, 164, 144, 119, 94, 125, 53, 28, 221, 57,
      41, 246, 112, 248, 8, 17, 74, 22, 218, 100, 58, 222, 38, 65, 122, 244,
      242, 178, 31, 72, 99, 230, 3, 187, 247, 197, 76, 106, 215, 107, 245, 5,
      87, 71, 217, 153, 177, 233, 35, 170, 80, 48, 192, 110, 229, 61, 49, 66,
      179, 68, 152, 20, 212, 137, 142, 238, 42, 225, 195, 15, 64, 155, 24, 54,
      56, 97, 101, 30, 81, 188, 135, 131, 201, 7, 96, 19, 166, 114, 171, 59,
      105, 191, 1, 231, 51, 14, 176, 250, 158, 174, 196, 240, 156, 25, 190, 185,
      255, 143, 43, 243, 115, 23, 133, 189, 126, 235, 117, 150, 75, 157, 46, 186,
      165, 202, 18, 214, 167, 44, 32, 4, 82, 33, 181, 160, 36, 198, 92, 184,
      132, 93, 129, 204, 21, 50, 210, 216, 52, 45, 220, 219, 173, 130, 104, 182,
    )

    /**
     * Companion properties initialise in declaration order, so this table and the cache below must
     * exist before the decryptString calls that set notificationGroupId and unknownError.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * Cache of decoded strings with the same 43 slots as the packed table, so any index computed
     * by decryptString must fall in 0..42.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    private val notificationGroupId = decryptString(1570888154, -1570880963, 101830950506170L.toInt())
    private val unknownError = decryptString(1570888153, -1570882881, 101830950506170L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Unpacks two segments, each with its own key; the first chunk of a segment is 14 chars long,
    // every later chunk is preceded by a char holding its length.
    private fun loadEncryptedStrings(): Array<String?> {
      // count keeps growing across both segments, so the second segment's strings fill the slots
      // after the first segment's.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      for ((data, segmentKey) in listOf("" to 111, "" to 44)) {
        var start = 0
        var length = 14
        while (true) {
          val chars = data.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // j restarts at 0 for each chunk, so the mask cycle restarts too; for example with
            // segment key 111 the ninth character of a chunk uses CHUNK_MASKS[1] = 48, giving key
            // 111 xor 48 = 95.
            chars[j] = (chars[j].code xor (segmentKey xor CHUNK_MASKS[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= data.length) break
          // The length character is taken from the data unmasked and then skipped, so it never
          // becomes part of a stored string.
          length = data[start].code
          start++
        }
      }
      return strings
    }

    // Decrypts (and caches) the string selected by id and salt, using two rolling keys derived from seed.
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the mixed value are kept; for example if id xor salt is 0x174C,
      // the index is 0x174C xor 0x1749 = 5.
      val index = (id xor salt xor 0x1749) and 0xffff
      // A cache hit skips decoding, so each slot is decoded at most once per successful call and
      // later calls get the same interned instance.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The offset is chosen by the first encoded character's low byte, and that character is
      // itself decoded in the loop below.
      val offset = DECRYPTION_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Characters at even positions use a key from the low byte of seed xor salt minus the
      // offset, wrapped into 0..255; for example low byte 16 with offset 124 gives -108, which
      // becomes 148.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // Characters at odd positions use a key built the same way from the second byte of seed xor
      // salt.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within a byte, then mixed with the character just
          // decoded, so every later key depends on the plaintext so far; for example 148
          // (10010100) rotates to 146 (10010010) before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is tied to the session lifetime, so both request handlers stop receiving calls
    // when the session ends.
    val scheduler = lifetime.createBackgroundScheduler(this::class.java.name)
    val sshAgentProxyModel = session.getProtocol().sshAgentProxyModel
    sshAgentProxyModel.initCallbacks(scheduler)

    val initialPersistedSettingsState = SshAgentForwardingSettings.instance.forwardingEnabled
    // The persisted value is pushed once here; later changes arrive through the message bus
    // subscription below.
    sshAgentProxyModel.enabled.set(initialPersistedSettingsState)

    // The nested disposable ends the subscription together with the session lifetime, so a closed
    // session's model is no longer updated.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          sshAgentProxyModel.enabled.set(enabled)
        }
      })
  }

  /**
   * Built lazily on the first specified-key request and then shared by all later requests, which
   * is why each use clears its keys before adding one.
   */
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  private fun SshAgentProxyModel.initCallbacks(scheduler: IScheduler) {
    // With no usable connection the handler answers with an empty identity list; agent exceptions
    // are shown as a warning and also answered with an empty list.
    requestIdentities.set(null, scheduler) { lifetime, req ->
      val salt = 90992653754272L.toInt()
      logger.trace { decryptString(-523384588, -523381482, salt) }
      val connector = configureConnectionWithUserNotification(
        operationComment = decryptString(-523384585, -523384990, salt),
        requesterProcess = req.requesterProcess
      )
      if (connector == null) {
        return@set RdTask.fromResult(listOf())
      }
      try {
        RdTask.fromResult(connector.requestIdentities(req))
      } catch (t: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(
            decryptString(-523384586, 523374938, salt),
            t.message ?: decryptString(-523384581, -523388618, salt),
          ),
          NotificationType.WARNING,
        )
        logger.warn(decryptString(-523384631, 523396807, salt), t)

        RdTask.fromResult(listOf())
      }
    }

    // Mirrors the identity handler, but every failure path answers with FailureSignRequestResult
    // so the remote side gets a definite refusal.
    signRequest.set(null, scheduler) { lifetime, arg ->
      val salt = 136112355621034L.toInt()
      logger.trace { decryptString(547041216, 547039962, salt) + arg }
      val connector = configureConnectionWithUserNotification(
        operationComment = decryptString(547041223, -547053975, salt),
        requesterProcess = arg.requesterProcess
      )
      if (connector == null) {
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
      try {
        val realResult = connector.sign(arg)
        logger.trace { decryptString(547041222, -547044417, salt) }
        RdTask.fromResult(realResult)
      } catch (t: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(
            decryptString(547041221, 547032658, salt),
            t.message ?: decryptString(547041265, 547053116, salt),
          ),
          NotificationType.WARNING,
        )
        logger.warn(decryptString(547041220, 547047468, salt), t)

        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Returns null when forwarding is turned off, when the user cancels the dialog, or when the
   * connection cannot be created; callers treat null as a silent refusal.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val salt = 108410085884989L.toInt()
    val settings = SshAgentForwardingSettings.instance

    if (!settings.forwardingEnabled) {
      logger.trace { decryptString(816370547, 816377538, salt) }
      return null
    }

    // The check only adds a trace message; the method goes on either way.
    if (w.N.r().r() == null) {
      logger.trace { decryptString(816370556, 816365679, salt) }
    }

    // Either the stored dialog state or a fresh one; the dialog writes the user's choices into
    // this object, which is then saved back to the settings.
    val lastResultAuthState = settings.lastDialogAuthState ?: AuthDialogState()
    val autodetectedParameters = settings.connectionParams

    // Stored parameters are reused without asking only when they pass isConnectionParametersValid,
    // for example a specified key whose file still exists.
    val finalConnectionParams = if (
      autodetectedParameters != null &&
      isConnectionParametersValid(autodetectedParameters)
    ) {
      logger.trace {
        decryptString(816370557, 816351832, salt) + autodetectedParameters
      }
      autodetectedParameters
    } else {
      logger.trace {
        decryptString(816370558, -816369982, salt)
      }
      var isOkExit = false
      // invokeAndWait blocks the request until the dialog closes, so isOkExit and the applied
      // state are final when read below.
      application.invokeAndWait {
        val dialog = SshAuthRequestDialog(coroutineScope, lastResultAuthState, requesterProcess)
        isOkExit = dialog.show() == DialogWrapper.OK_EXIT_CODE
        if (isOkExit) {
          dialog.applyChangesToState()
        }
      }
      if (!isOkExit) {
        // operationComment is only used here, to say in the log which operation was refused.
        logger.debug { "$operationComment${decryptString(816370559, 816377125, salt)}" }
        return null
      }
      settings.lastDialogAuthState = lastResultAuthState

      // AllowForSession also saves the parameters as the session's; AllowForThisRequest saves
      // nothing beyond the dialog state, so its parameters serve only this request.
      when (lastResultAuthState.accessType) {
        ProvideAccessType.AllowForSession -> {
          settings.currentSessionParams = lastResultAuthState.connectionParams
        }
        ProvideAccessType.AllowForThisRequest -> {
          logger.trace { decryptString(816370552, 816373124, salt) }
        }
      }

      lastResultAuthState.connectionParams
    }

    return createConnectionFromParams(finalConnectionParams)
  }

  /**
   * Both branches log the failure, tell the user with an information notification and return null
   * instead of throwing.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val salt = 36128461218544L.toInt()
    when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        val connection = try {
          // The shared connector is cleared first so only the key from these parameters is offered
          // to the agent.
          val connector = isolatedAgentConnector.apply {
            clearKeys()
            addSshKey(File(connectionParams.resolvedKeyPath))
          }
          SshAgentConnectionOverProxy(AgentProxy(connector))
        } catch (e: Throwable) {
          logger.warn(decryptString(-803670615, 803686604, salt), e)
          notify(
            PlatformFrontendSplitBundle.message(
              decryptString(-803670616, -803673411, salt),
              e.message ?: decryptString(-803670613, -803699610, salt),
            ),
            NotificationType.INFORMATION,
          )
          return null
        }
        return connection
      }
      ForwardingType.LocalAgent -> {
        val connection = try {
          // A null result returns without a second notification, since getSshAgentConnection has
          // already notified the user.
          getSshAgentConnection() ?: return null
        } catch (e: Throwable) {
          logger.warn(decryptString(-803670604, 803697281, salt), e)
          notify(
            PlatformFrontendSplitBundle.message(
              decryptString(-803670601, 803677353, salt),
              e.message ?: decryptString(-803670602, 803693002, salt),
            ),
            NotificationType.INFORMATION,
          )
          return null
        }
        return connection
      }
    }
  }

  /**
   * The factory yields a pair whose first part is the agent connector; the second part is only
   * written to the trace log.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val salt = 49798296716663L.toInt()
    val proxyAgent =
      SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (proxyAgent != null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1849077185, -1849092686, salt) + proxyAgent.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(proxyAgent.first))
    } else {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(-1849077188, -1849085792, salt), null)
      }
    }

    // Reached only when no agent connector was found, since the other branch returns.
    notify(
      PlatformFrontendSplitBundle.message(decryptString(-1849077187, 1849087536, salt)),
      NotificationType.INFORMATION
    )
    return null
  }

  /**
   * Builds the notification from a decoded group id and a decoded title key, and posts it with no
   * project.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val salt = 120951151812762L.toInt()
    val notification = Notification(
      decryptString(577796032, 577780687, salt),
      PlatformFrontendSplitBundle.message(decryptString(577796039, -577775914, salt)),
      message,
      notificationType
    )
    notification.notify(null)
  }

  /**
   * Only specified-key parameters are checked; a local agent setup always counts as valid.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val salt = 16014093539916L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1839510256, 1839525419, salt) + connectionParams)
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // A blank or whitespace-only filePath falls back to autodetectedKeyPath; for example
      // filePath "  " with an autodetected path uses the autodetected one.
      val path = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (path.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1839510253, -1839518955, salt) + connectionParams)
        }
        return false
      }
      // The path must exist when checked, but the file may still change before addSshKey reads it.
      if (Path.of(path).notExists()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1839510243, 1839507271, salt) + path)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1839510244, -1839529054, salt))
    }
    return true
  }
}

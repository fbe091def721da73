/*
 * Exposes a local SSH agent endpoint, a Unix domain socket or a Windows named pipe, and answers
 * agent requests by passing identity listing and signing to a remote agent connection. start
 * launches a daemon thread that opens the endpoint, completes agentStarted, then serves clients
 * one after another. Each client sends length-prefixed messages; each is dispatched on its command
 * byte and answered with a length-prefixed reply. Closing the endpoint, directly or when the
 * lifetime ends, stops the loop, and the thread then closes and cleans up the endpoint. Log texts
 * are decoded from companion tables on first use and cached.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException

class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  /**
   * runCatching keeps a failing close from propagating out of the lifetime's termination callback;
   * the error is only logged.
   */
  init {
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }
  }

  /**
   * Built unstarted so that start controls when forwarding begins; as a daemon it does not keep
   * the JVM running, and anything escaping startForwarding is logged here.
   */
  private val forwardingThread = thread(start = false, isDaemon = true, name = decryptString(-97638949, -97636449, 27083966122500L.toInt())) {
    try {
      startForwarding()
    }
    catch (th: Throwable) {
      logger.error(decryptString(-1037824964, 1037799295, 41015899857918L.toInt()), th)
    }
  }

  /**
   * A requested key is kept only when the flow flag is nonzero and no endpoint with that key
   * exists; for example, if the requested key already exists, the result is null and a fresh key
   * is generated instead.
   */
  val ipcKey: String by lazy {
    if (SshAgentIpcService.flowFlag() != 0) {
      // Reuse the requested key unless an IPC endpoint with that key already exists
      ipcKeyToReuse?.let { if (ipcFactory.exists(it)) null else it }?.let { return@lazy it }
    }
    ipcFactory.generateKey()
  }
  /**
   * Created on first access, which also fixes ipcKey; normally that is the open call in
   * startForwarding.
   */
  private val agentIpc: SshAgentIpc by lazy {
    ipcFactory.create(ipcKey)
  }

  @TestOnly
  fun getSshAgentIpc() = agentIpc

  /**
   * Completed once the endpoint is open, or exceptionally if opening or forwarding fails first;
   * only the first completion counts.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  companion object {
    // Cycled by character index modulo 7 in unpackStrings.
    private val packedStringMask = intArrayOf(114, 51, 77, 87, 19, 88, 118)

    // 256 entries, indexed by the low byte of an entry's first char, giving the amount subtracted
    // from both key bytes in decryptString.
    private val stringKeyTable = intArrayOf(
      251, 123, 196, 135, 79, 39, 149, 72, 255, 215, 11, 217, 203, 30, 236, 230,
      15, 234, 84, 189, 7, 132, 12, 231, 134, 158, 19, 218, 140, 102, 9, 119,
      110, 112, 148, 33, 99, 212, 186, 136, 66, 0, 77, 100, 174, 204, 216, 222,
      91, 185, 10, 228, 198, 29, 147, 240, 55, 153, 28, 85, 210, 125, 150, 13,
      70, 131, 36, 118, 32, 48, 122, 197, 194, 126, 166, 47, 57, 67, 78, 207,
      152, 155, 68, 162, 184, 219, 181, 165, 192, 105, 142, 35, 6, 45, 221, 211,
      24, 21, 86, 170, 127, 5, 168, 143, 95, 63, 244, 224, 249, 106, 169, 74,
      60, 239, 167, 61, 226, 205, 108, 229, 133, 49, 146, 128, 200, 154, 183, 42,
      157, 225, 25, 52, 206, 80, 241, 129, 2, 89, 8, 237, 50, 139, 164, 38,
      159, 64, 51, 124, 238, 250, 208, 97, 137, 209, 178, 17, 3, 88, 252, 75,
      130, 144, 179, 98, 117, 220, 107, 113, 182, 156, 141, 94, 14, 180, 58, 90,
      116, 145, 82, 111, 73, 191, 40, 188, 4, 104, 176, 46, 103, 253, 83, 201,
      41, 193, 171, 235, 173, 34, 187, 120, 199, 223, 114, 101, 16, 202, 138, 227,
      247, 22, 151, 23, 254, 246, 54, 43, 190, 53, 56, 81, 172, 31, 92, 18,
      160, 121, 214, 96, 115, 248, 62, 20, 65, 87, 1, 213, 245, 37, 109, 242,
      195, 76, 69, 27, 71, 243, 26, 232, 93, 175, 59, 44, 233, 163, 177, 161,
    )

    // Encrypted message strings, unpacked from two length-prefixed blobs
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(34).also { strings ->
      val count = unpackStrings("", 8, 89, strings, 0)
      // The second blob fills the array from the index where the first one stopped.
      unpackStrings("", 16, 69, strings, count)
    }
    // Per-slot cache of decoded entries, parallel to encryptedStrings.
    private val decryptedStrings = arrayOfNulls<String>(34)

    private val logger = Logger.getInstance(SshAgentForwarder::class.java)

    // Chosen once by operating system; any other system makes companion initialization throw.
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> error(decryptString(-717890267, -717887244, 65110986322649L.toInt()))
    }

    // position starts at -1 so the first increment lands on 0, where the first entry has no length
    // prefix. After an entry, position sits on the next entry's length char, which the next
    // increment skips. With firstLength 8, chars 0 to 7 are read, and packed[8] gives the next
    // length, read from 9. Returns the next free index in target.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor packedStringMask[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        // Each following entry is prefixed by its length
        length = packed[position].code
      }
    }

    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of index xor salt xor 0x2fdd select the slot, so different arguments
      // can share one cached entry.
      val slot = (index xor salt xor 0x2fdd) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = stringKeyTable[chars[0].code and 0xff]
        val mixed = seed xor salt
        // A negative difference wraps into 0..255; for example, low byte 10 with shift 20 gives
        // -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // (k ushr 3) or (k shl 5), masked to 8 bits, rotates the key right by 3, so 0x01
            // becomes 0x20. The decoded char is then mixed in, chaining each key to prior output.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  private fun startForwarding() {
    val salt = 35152271597997L.toInt()
    val flowFlag = SshAgentIpcService.flowFlag()
    try {
      agentIpc.open()
      // Completed only after open succeeds, so a waiting start returns once the endpoint can
      // accept connections.
      agentStarted.complete(Unit)
      logger.info(decryptString(-2035724685, 2035741689, salt))
      // flowFlag is read once before the loop; when it is zero, no client is served and the
      // endpoint is closed straight away.
      while (lifetime.isAlive && flowFlag != 0 && agentIpc.isOpen) {
        try {
          // use closes each client's streams when its session ends, before the next accept.
          agentIpc.accept().use { openedAgentIpc ->
            logger.info(decryptString(-2035724684, 2035744669, salt))
            try {
              openedAgentIpc.processAcceptedIPC()
            }
            catch (e: ClosedChannelException) {
              // Rethrown so the outer handler stops the loop; any other failure ends only this
              // client's session.
              throw e
            }
            catch (th: Throwable) {
              logger.error(decryptString(-2035724683, -2035712390, salt), th)
            }
          }
        }
        catch (e: ClosedChannelException) {
          val key = agentIpc.key
          val message = e.message
          logger.info(decryptString(-2035724682, -2035731214, salt) + key + decryptString(-2035724681, -2035729734, salt) + message)
          // A closed channel means the endpoint is gone, so no further accept is attempted.
          break
        }
      }
    }
    catch (e: IOException) {
      // Has no effect if agentStarted was already completed after a successful open.
      agentStarted.completeExceptionally(e)
      logger.error(decryptString(-2035724677, -2035728125, salt), e)
    }
    catch (th: Throwable) {
      agentStarted.completeExceptionally(th)
      logger.error(decryptString(-2035724673, -2035737446, salt), th)
    }
    finally {
      try {
        // Close and cleanup are guarded separately so cleanup still runs when close fails.
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error(decryptString(-2035724676, -2035735728, salt), e)
      }
      logger.trace(decryptString(-2035724675, 2035735056, salt) + agentIpc.key)
      try {
        agentIpc.cleanup()
      }
      catch (th: Throwable) {
        logger.warn(decryptString(-2035724674, 2035716830, salt) + th.message)
      }
    }
  }

  /**
   * Reads length-prefixed messages from the client and answers each of them
   * until the client closes the connection.
   */
  private fun SshAgentIpc.Streams.processAcceptedIPC() = DataInputStream(inputStream).use { incomingMessageStream ->
    val salt = 93504106892467L.toInt()
    // Only gates trace output of message sizes.
    val flowFlag = SshAgentIpcService.flowFlag()
    DataOutputStream(outputStream).use { dataOutputStream ->
      while (true) {
        try {
          // Every message is prefixed with its size
          val messageSize = incomingMessageStream.readInt()
          if (logger.isTraceEnabled && flowFlag != 0) logger.trace(decryptString(-1626102914, -1626101601, salt) + messageSize)
          // The body is copied into its own buffer so the handler cannot read past the end of this
          // message.
          incomingMessageStream.readNBytes(messageSize).let { inputMessageBytes ->
            DataInputStream(ByteArrayInputStream(inputMessageBytes)).use { incomingMessageStream ->
              incomingMessageStream.processIncomingMessage(dataOutputStream)
            }
          }
        }
        catch (e: EOFException) {
          logger.info(decryptString(-1626102913, -1626100982, salt))
          // End of stream between messages is the client disconnecting, which ends the session
          // normally.
          break
        }
        catch (e: java.nio.channels.ClosedChannelException) {
          logger.info(decryptString(-1626102916, -1626096901, salt))
          // Propagated so startForwarding stops accepting.
          throw e
        }
        catch (e: Throwable) {
          logger.error(decryptString(-1626102915, -1626102949, salt), e)
          break
        }
      }
    }
  }

  private fun DataInputStream.processIncomingMessage(dataOutputStream: DataOutputStream) {
    val salt = 72364730941414L.toInt()
    val incomingMessageStream = this
    // The reply is built in a buffer first so its total length can be written before it.
    val incomingCommand = incomingMessageStream.readByte()
    val outputMessage = ByteArrayOutputStream()
    val commandsInputStream = DataOutputStream(outputMessage)
    when (incomingCommand) {
      SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1173041105, 1173034314, salt))
        }
        // readUTF expects a 2-byte length followed by modified UTF-8.
        val extensionName = incomingMessageStream.readUTF()
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1173041106, -1173031004, salt) + extensionName)
        }
        // Every extension request is answered with a failure.
        commandsInputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }

      SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-1173041107, -1173030307, salt))
        val identities = try {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        }
        catch (th: Throwable) {
          logger.warn(decryptString(-1173041108, -1173047055, salt), th)
          // A failing remote call yields an answer with zero identities instead of a failure
          // reply.
          listOf()
        }
        if (logger.isTraceEnabled) logger.trace(decryptString(-1173041117, -1173042242, salt))
        commandsInputStream.apply {
          writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
          // Count, then each key and comment as int-length-prefixed blobs; one identity with a
          // 51-byte key and 7-byte comment gives 1+4+4+51+4+7 = 71 body bytes.
          writeInt(identities.size)
          for ((publicKey, comment) in identities) {
            writeInt(publicKey.size)
            write(publicKey)
            writeInt(comment.size)
            write(comment)
          }
        }
      }

      SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-1173041118, 1173031966, salt))
        // Key and data are each int-length-prefixed; exceptions from sign are not caught here and
        // end the session through processAcceptedIPC.
        val publicKey = incomingMessageStream.readNBytes(incomingMessageStream.readInt())
        val inputData = incomingMessageStream.readNBytes(incomingMessageStream.readInt())
        val flags = incomingMessageStream.readInt().toUInt()
        val result = sshRemoteAgentProxy.sign(SignRequestArg(
          publicKey,
          inputData,
          flags,
          agentIpc.requesterProcessInfo,
          null))
        if (logger.isTraceEnabled) logger.trace(decryptString(-1173041119, -1173059788, salt))
        when (result) {
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace(decryptString(-1173041120, 1173054144, salt))
            commandsInputStream.apply {
              writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
              writeInt(result.signature.size)
              write(result.signature)
            }
          }
          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace(decryptString(-1173041113, -1173050497, salt))
            commandsInputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
          else -> { }
        }
      }

      else -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-1173041114, 1173048693, salt) + incomingCommand)
      }
    }
    val commandOutputBytes = outputMessage.toByteArray()
    dataOutputStream.apply {
      // Each reply is framed with a 4-byte length, as the requests are.
      writeInt(commandOutputBytes.size)
      write(commandOutputBytes)
    }
  }

  suspend fun start() {
    val startFlag = SshAgentIpcService.startFlag()
    // With a zero start flag it throws if the thread is already running; otherwise it throws
    // unless the thread is running.
    if (!forwardingThread.isAlive.let { if (startFlag == 0) !it else it }) throw IllegalArgumentException(decryptString(-2031899554, 2031900685, 131569996235677L.toInt()))
    forwardingThread.start()
    if (startFlag == 0) {
      // Suspends until the endpoint is open; an exceptional completion is rethrown here.
      agentStarted.await()
    }
  }

  fun waitFor(timeoutMs: Long) {
    // Thread.join treats 0 as waiting without limit.
    forwardingThread.join(timeoutMs)
  }

  fun isAlive() = forwardingThread.isAlive

  @Throws(IOException::class)
  fun close() {
    // Closing the endpoint makes the forwarding thread leave its loop and clean up; if the
    // endpoint was never accessed, it is created here first.
    agentIpc.close()
  }
}

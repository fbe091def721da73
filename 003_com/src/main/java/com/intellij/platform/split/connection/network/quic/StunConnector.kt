/*
 * Discovers the public UDP address of a local socket by sending STUN binding requests to one or
 * more servers and reading the mapped address from their replies. getStunnedAddress starts one
 * maintainStunServerConnection loop per server under a shared nested lifetime. Each loop resends
 * an encoded binding request every pingDelay from its own daemon thread, while
 * addStunPacketsHandler decodes that server's replies and completes the loop's future. The first
 * address any server reports completes a shared future that getStunnedAddress awaits with a
 * timeout, and ending the nested lifetime stops every loop. Log texts and thread names come from
 * decrypt, which reads a string table that unpackStrings builds when the object initialises.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

/**
 * State is process-wide: every call shares the same logger, StunStack and string caches.
 */
object StunConnector {
  // Per-position masks used to unpack the encrypted string table.
  private val unpackMasks = intArrayOf(66, 72, 59, 100, 11, 116, 75)

  // Substitution table for the first character of an encrypted string.
  private val decryptionOffsets = intArrayOf(
    93, 25, 108, 55, 21, 81, 51, 212, 162, 31,
    94, 235, 7, 85, 6, 122, 245, 48, 106, 148,
    155, 143, 241, 172, 215, 183, 137, 9, 206, 144,
    52, 201, 254, 135, 243, 36, 133, 47, 244, 22,
    123, 5, 19, 73, 109, 184, 140, 236, 4, 126,
    121, 24, 23, 61, 216, 138, 230, 147, 69, 196,
    171, 237, 207, 112, 17, 75, 161, 59, 92, 91,
    226, 248, 29, 177, 66, 238, 37, 124, 176, 186,
    202, 89, 208, 197, 76, 136, 191, 115, 145, 164,
    110, 188, 223, 44, 149, 11, 213, 16, 146, 249,
    220, 111, 28, 225, 60, 199, 50, 100, 105, 1,
    62, 234, 79, 228, 239, 129, 86, 10, 30, 125,
    27, 194, 87, 182, 53, 233, 113, 246, 211, 2,
    198, 34, 20, 114, 229, 49, 96, 205, 203, 134,
    195, 152, 63, 116, 99, 117, 74, 154, 45, 130,
    160, 200, 90, 166, 82, 174, 180, 26, 58, 141,
    151, 132, 83, 252, 13, 0, 80, 187, 127, 168,
    118, 68, 46, 255, 192, 221, 8, 253, 18, 57,
    15, 250, 150, 39, 72, 232, 219, 240, 214, 218,
    163, 189, 167, 190, 128, 107, 78, 175, 95, 181,
    101, 102, 251, 41, 43, 56, 159, 131, 88, 165,
    157, 158, 104, 179, 156, 120, 170, 71, 227, 224,
    139, 32, 103, 178, 64, 217, 210, 40, 204, 169,
    193, 222, 42, 173, 242, 209, 97, 65, 247, 185,
    119, 35, 67, 98, 153, 142, 70, 33, 77, 54,
    3, 38, 14, 84, 231, 12,
  )

  /**
   * Built once when the object initialises. Its 38 slots line up with decryptedStrings, and the
   * index computed in decrypt selects the same slot in both arrays.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()
  private val decryptedStrings = arrayOfNulls<String>(38)

  private val logger = Logger.getInstance(javaClass)

  /** Shared stack used to encode the STUN binding requests. */
  private val stunStack = StunStack()

  /**
   * Sends STUN binding requests to the server in a loop on a daemon thread until [lifetime] ends.
   * Completes the returned future with the public UDP [InetSocketAddress] reported by the server.
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress?> {
    // Completed at most once. Later replies from the server leave its value unchanged because
    // complete ignores every call after the first.
    val result = CompletableFuture<InetSocketAddress?>()
    val threadName = decrypt(1764564763, -1764586478, 1764568948) + socket.localAddress

    // The thread is a daemon, so it does not keep the JVM alive. It runs until the lifetime ends,
    // the thread is interrupted, or an exception reaches the outer catch.
    val thread = thread(isDaemon = true, name = threadName) {
      try {
        logger.info(decrypt(727769772, -727776485, 727765708) + stunTurnUrl)

        // Host resolution runs on the worker thread. A failing lookup is logged by the outer
        // catch, and the returned future then stays incomplete.
        val stunAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        // Checked after the lookup, which may be slow, so no handler is registered for a lifetime
        // that has already ended.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decrypt(727769771, 727755384, 727765708))
          return@thread
        }

        // Registered before the first send so the earliest reply cannot be missed. The handler
        // lives only as long as the same lifetime.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { mappedAddress ->
          result.complete(mappedAddress)
        }

        // Create STUN Binding Request to get our external address
        val bindingRequest = TurnRequestCreator.create(decrypt(727769770, 727765991, 727765708)) {
          MessageFactory.createBindingRequest().apply {
            putAttribute(AttributeFactory.createChangeRequestAttribute())
          }
        }
        // Encoded once, so every iteration resends the same bytes.
        val requestData = bindingRequest.encode(stunStack)

        while (lifetime.isAlive) {
          // Thread.interrupted clears the flag as it reads it, so an interrupt seen here ends the
          // loop without an exception.
          if (Thread.interrupted()) {
            break
          }

          if (logger.isTraceEnabled) {
            logger.trace(decrypt(727769769, 727760410, 727765708) + stunTurnUrl.protocol.name +
                         decrypt(727769768, -727772375, 727765708) + socket.localAddress +
                         decrypt(727769783, 727750816, 727765708) + stunAddress)
          }

          // A failed send is only logged. The loop keeps pinging, so a single network error does
          // not end discovery.
          try {
            socket.send(requestData, stunAddress)
          }
          catch (e: Throwable) {
            logger.debug(decrypt(727769782, -727760700, 727765708) + stunTurnUrl.protocol.name +
                         decrypt(727769781, -727757416, 727765708) + socket.localAddress +
                         decrypt(727769780, 727759652, 727765708) + stunAddress +
                         decrypt(727769779, 727744836, 727765708) + e.message, e)
          }

          // An interrupt during the sleep surfaces as InterruptedException in the catch below.
          // With the default delay, a live lifetime sends about one request per second.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (_: InterruptedException) {
        if (logger.isTraceEnabled) logger.trace(threadName + decrypt(727769778, -727745938, 727765708))
      }
      catch (e: Throwable) {
        logger.error(threadName + decrypt(727769777, 727757148, 727765708) + e.message, e)
      }
    }

    // Joins the worker when the lifetime ends. The loop notices the ended lifetime at its next
    // check, which comes at most one pingDelay later.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }

    return result
  }

  /**
   * Returns the first public address any of the servers reports. It returns null when no server
   * answers within timeout or when the combined per-server future fails. With an empty server
   * list, allOf completes at once without error, so the call waits the full timeout and then
   * returns null.
   */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val result = CompletableFuture<InetSocketAddress?>()

    // start is a Long obtained by reflection. An InvocationTargetException is unwrapped so callers
    // see the underlying exception.
    val startArguments = ReflectionHelper.invocationArguments()
    val startMethod = ReflectionHelper.resolveMethod(1172633075735995003L, 47156504433098L)
    val start = try {
      startMethod.invoke(null, *startArguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    // Every per-server loop shares this nested lifetime. Terminating it in the finally block stops
    // them all once a result, a timeout or an error is reached.
    val nestedDefinition = lifetime.createNested()
    try {
      val nestedLifetime = nestedDefinition.lifetime
      val futures = servers.map { stunTurnUrl ->

        if (logger.isDebugEnabled) {
          logger.debug(decrypt(2058494375, 2058497994, 2058490314) + stunTurnUrl)
        }

        // This callback runs when that server's future completes. Only the first server to
        // complete sets result, but the others still log their outcome.
        maintainStunServerConnection(nestedLifetime, socket, stunTurnUrl).whenComplete { stunnedAddress, exception ->
          if (logger.isTraceEnabled) logger.trace(decrypt(35326738, 35356507, 35339104) + stunnedAddress)
          if (exception != null) {
            logger.error(decrypt(35326737, 35345879, 35339104) + stunTurnUrl, exception)
          }
          else {
            // now is read the same way as start, and the difference now - start is logged together
            // with the address.
            val nowArguments = ReflectionHelper.invocationArguments()
            val nowMethod = ReflectionHelper.resolveMethod(4245784219759347921L, 38697690676064L)
            val now = try {
              nowMethod.invoke(null, *nowArguments) as Long
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            logger.info(decrypt(35326736, 35351042, 35339104) + stunnedAddress +
                        decrypt(35326743, 35354752, 35339104) + stunTurnUrl +
                        decrypt(35326742, 35354094, 35339104) + (now - start) +
                        decrypt(35326741, 35327392, 35339104))

            result.complete(stunnedAddress)
          }
        }
      }
      // allOf fails as soon as any single server's future fails; it does not wait for all of them
      // to fail.
      val allOf = CompletableFuture.allOf(*futures.toTypedArray())

      // Completing result with null wakes the await below early. If a server has already completed
      // result, this call has no effect.
      allOf.whenComplete { _, throwable ->
        if (throwable != null) {
          // If an exception occurred, complete the result with null to stop waiting before the timeout
          result.complete(null)
        }
      }

      val stunnedAddress: InetSocketAddress? = try {
        // When timeout elapses, withTimeout cancels the await and throws
        // TimeoutCancellationException, which is caught below and turned into a null result.
        withTimeout(timeout) {
          result.await()
        }
      }
      catch (_: TimeoutCancellationException) {
        logger.info(decrypt(2058494374, -2058508779, 2058490314) + Formats.formatDuration(timeout))
        null
      }

      if (stunnedAddress == null) {
        logger.info(decrypt(2058494377, -2058507519, 2058490314) + servers)
      }

      return stunnedAddress
    }
    finally {
      nestedDefinition.terminate()
    }
  }


  /**
   * Listens for datagrams from the STUN server's address for as long as the lifetime lives. It
   * passes each decoded mapped address to handler, so handler may be called once per reply.
   */
  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit,
  ) {
    // Captured by the listener, so the first mapped address is logged at info level and later ones
    // only at trace level.
    var loggedMappedAddress = false
    socketWrapper.adviseOnSpecificAddressPackets(
      lifetime = lifetime,
      remoteAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull),
    ) { message ->
      val stunMessage = try {
        // An undecodable packet is logged and dropped, and listening continues with the next
        // packet.
        Message.decode(message, 0, message.size)
      } catch (e: StunException) {
        logger.warn(decrypt(-51586100, -51589849, -51582073), e)
        return@adviseOnSpecificAddressPackets
      }

      // Prefers a MAPPED-ADDRESS attribute. If that attribute is absent or of another type, the
      // address comes from TurnAttributeCollector instead.
      val mappedAddress = stunMessage
        .getAttribute(Attribute.MAPPED_ADDRESS)
        .let { it as? MappedAddressAttribute }
        ?.address
        ?: TurnAttributeCollector.getMappedAddress(stunMessage)

      val inetSocketAddress = InetSocketAddress(mappedAddress.address, mappedAddress.port)

      if (loggedMappedAddress.not()) {
        logger.info(decrypt(-51586097, 51581440, -51582073) + stunTurnUrl.protocol.name +
                    decrypt(-51586104, -51601869, -51582073) + inetSocketAddress)
        loggedMappedAddress = true
      }
      else if (logger.isTraceEnabled) {
        logger.trace(decrypt(-51586099, -51594190, -51582073) + stunTurnUrl.protocol.name +
                     decrypt(-51586098, 51580009, -51582073) + inetSocketAddress)
      }
      handler(inetSocketAddress)
    }
  }

  // Unpacks the two length-prefixed blobs of encrypted strings.
  private fun unpackStrings(): Array<String?> {
    // Both blobs write into one 38-slot array. The second blob starts at the count the first
    // returns, so all entries share one continuous numbering.
    val strings = arrayOfNulls<String>(38)
    val count = unpackBlob("", 8, 125, strings, 0)
    unpackBlob("", 9, 38, strings, count)
    return strings
  }

  /**
   * Splits blob into segments, decodes each one into target beginning at start, and returns the
   * next free index. The first segment's length is firstLength, and each later segment is preceded
   * by one char holding its length. Each char is XORed with key xor unpackMasks[index % 7], so the
   * mask repeats every seven chars within a segment.
   */
  private fun unpackBlob(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = blob.substring(offset, offset + length).toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor unpackMasks[index % 7])).toChar()
      }
      target[count++] = String(chars).intern()
      offset += length
      // Stops once the offset reaches the end, so the blob must end exactly after a segment.
      if (offset >= blob.length) {
        return count
      }
      length = blob[offset].code
      offset++
    }
  }

  // Decrypts an entry of the string table once and caches the result.
  private fun decrypt(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits select a slot, so the three arguments act together as a single index,
    // and the result must be below 38.
    val index = (id xor key xor 0x306b) and 0xffff
    decryptedStrings[index]?.let { return it }

    val chars = encryptedStrings[index]!!.toCharArray()
    // The first char's low byte selects a per-string offset from the 256-entry table.
    val offset = decryptionOffsets[chars[0].code and 0xff]
    val mixed = seed xor key
    // Takes the low byte of mixed minus offset and wraps it into 0..255. For a low byte of 10 and
    // an offset of 30, evenKey becomes 10 - 30 + 256 = 236.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    // Computed the same way from the second byte of mixed; this key is used for odd positions.
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by three bits within a byte and then mixed with the decoded
        // char. Each key therefore depends on every earlier char of the same parity, so decoding
        // must run in order from the start.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    // Cached so each entry is decoded only once; later calls return the interned string directly.
    decryptedStrings[index] = decrypted
    return decrypted
  }
}

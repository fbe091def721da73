/*
 * Tries to open one transport through a single ConnectionEndpoint inside a coroutine and races it
 * against other attempts for a shared CompletableFuture. invoke creates a nested lifetime, asks
 * the endpoint for a transport, tags, logs and validates it, then tries to complete the future.
 * Every path that does not win, including a thrown failure, ends in
 * ConnectionManager.finishCreator with the shared attempts counter and the nested lifetime. The
 * companion object rebuilds its message table when the class loads and decodes each message on
 * first use into a cache.
 */
package com.intellij.platform.split.connection.creator

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.transport.FlowState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * A coroutine body that attempts to connect via a single [ConnectionEndpoint] and, on
 * success, completes the shared future with the established transport.
 *
 * Any failure thrown while connecting is logged at debug level and handed over to
 * [ConnectionManager.finishCreator]; it is not rethrown.
 */
private class ConnectAttemptLambda(
  private val lifetimeDefinition: LifetimeDefinition,
  private val endpoint: ConnectionEndpoint,
  private val tag: String,
  private val attempt: Int,
  private val connectionManager: ConnectionManager,
  private val future: CompletableFuture<TransportInfo>,
  private val attempts: AtomicInteger,
  private val address: String,
) {
  /**
   * Each early return below exits before the flow-flag update at the end, so that update runs only
   * after a winning attempt or a handled exception.
   */
  suspend operator fun invoke() {
    // flag read at the start and flipped back once the attempt ends normally
    val flowFlag = TransportInfo.getFlowFlag()
    LOG.debug { tag + decodeString(389015760 + 3907, -389015760 - -18291, STRING_KEY.toInt()) }
    // Nested under the caller's lifetime so the transport created for this endpoint can be ended
    // on its own; the same definition is passed to finishCreator on every failing path.
    val endpointLifetimeDef = lifetimeDefinition.createNested()
    try {
      LOG.debug { tag + decodeString(389015760 + 3906, -389015760 - -25958, STRING_KEY.toInt()) + endpoint.name }
      val connection = endpoint.createTransport(endpointLifetimeDef)
      // Logged before the null check, hence the safe call on name.
      LOG.info(tag + decodeString(389015760 + 3905, -389015760 - -15973, STRING_KEY.toInt()) + connection?.name)
      if (connection == null) {
        // endpoint may decide that it cannot open a connection
        LOG.debug { tag + decodeString(389015760 + 3904, -389015760 - -8472, STRING_KEY.toInt()) }
        ConnectionManager.finishCreator(attempts, connectionManager, future, address, attempt, tag, endpoint, endpointLifetimeDef)
        LOG.debug { tag + decodeString(389015760 + 3911, -389015760 - 2521, STRING_KEY.toInt()) }
        return
      }
      // The attempt number is set on the transport before it is logged and validated.
      connection.setAttempt(attempt)

      connectionManager.logTransport(tag, connection)
      val isValid = connectionManager.isTransportValid(tag, connection)
      if (!isValid) {
        LOG.info(tag + decodeString(389015760 + 3910, 389015760 - 12927, STRING_KEY.toInt()) + connection.name + decodeString(389015760 + 3909, 389015760 - 19509, STRING_KEY.toInt()))
        ConnectionManager.finishCreator(attempts, connectionManager, future, address, attempt, tag, endpoint, endpointLifetimeDef)
        LOG.debug { tag + decodeString(389015760 + 3908, -389015760 - -9255, STRING_KEY.toInt()) }
        return
      }
      LOG.info(tag + decodeString(389015760 + 3915, -389015760 - 5139, STRING_KEY.toInt()) + connection.name + decodeString(389015760 + 3914, 389015760 - 14814, STRING_KEY.toInt()))
      // CompletableFuture.complete returns false when the future already holds a value, so only
      // the first valid transport among concurrent attempts is kept.
      val completed = future.complete(connection)
      LOG.debug { tag + decodeString(389015760 + 3913, -389015760 - -2521, STRING_KEY.toInt()) + connection.name + decodeString(389015760 + 3912, -389015760 - -12786, STRING_KEY.toInt()) + completed }
      if (!completed) {
        // an another endpoint has already established connection
        LOG.warn(tag + decodeString(389015760 + 3919, 389015760 + 1490, STRING_KEY.toInt()) + connection.name + decodeString(389015760 + 3918, -389015760 - -19043, STRING_KEY.toInt()))
        // The losing transport is closed because the future keeps another one and nothing here
        // holds this one afterwards.
        connection.state.close()
        ConnectionManager.finishCreator(attempts, connectionManager, future, address, attempt, tag, endpoint, endpointLifetimeDef)
        LOG.debug { tag + decodeString(389015760 + 3908, -389015760 - -9255, STRING_KEY.toInt()) }
        return
      }
      LOG.info(tag + decodeString(389015760 + 3917, 389015760 - 21647, STRING_KEY.toInt()) + connection.name)
      LOG.debug { tag + decodeString(389015760 + 3908, -389015760 - -9255, STRING_KEY.toInt()) }
    }
    catch (ex: Throwable) {
      try {
        LOG.debug(tag + decodeString(389015760 + 3916, -389015760 - -6757, STRING_KEY.toInt()) + endpoint.name + decodeString(389015760 + 3891, 389015760 - 13066, STRING_KEY.toInt()) + ex.message, ex)
        ConnectionManager.finishCreator(attempts, connectionManager, future, address, attempt, tag, endpoint, endpointLifetimeDef)
      }
      catch (handlerFailure: Throwable) {
        LOG.debug { tag + decodeString(389015760 + 3908, -389015760 - -9255, STRING_KEY.toInt()) }
        throw handlerFailure
      }
      LOG.debug { tag + decodeString(389015760 + 3908, -389015760 - -9255, STRING_KEY.toInt()) }
    }
    // Without a current FlowState the flag read at entry is left as it is.
    if (FlowState.current() != null) {
      TransportInfo.setFlowFlag(!flowFlag)
    }
  }

  companion object {
    private const val STRING_KEY: Long = 136773622557370L

    // per-character shift chosen by the first encoded character
    private val SHIFTS: IntArray = intArrayOf(
      155, 11, 125, 56, 31, 244, 132, 126, 139, 194,
      222, 224, 116, 201, 185, 251, 80, 20, 93, 75,
      207, 58, 217, 82, 186, 204, 39, 178, 88, 73,
      97, 32, 193, 91, 124, 187, 29, 158, 79, 140,
      179, 214, 253, 240, 0, 154, 62, 173, 99, 212,
      167, 87, 231, 145, 70, 71, 118, 9, 83, 5,
      4, 180, 249, 101, 211, 102, 171, 142, 215, 94,
      138, 219, 123, 198, 6, 213, 203, 223, 27, 220,
      112, 7, 133, 165, 25, 216, 135, 164, 137, 227,
      168, 86, 85, 84, 188, 54, 239, 104, 22, 1,
      107, 67, 12, 241, 45, 129, 235, 89, 105, 246,
      161, 60, 157, 146, 199, 65, 136, 250, 37, 172,
      128, 190, 42, 247, 61, 36, 252, 150, 134, 21,
      209, 245, 90, 156, 68, 14, 77, 19, 197, 174,
      98, 23, 50, 16, 34, 17, 208, 8, 115, 127,
      41, 51, 119, 40, 95, 162, 72, 232, 233, 221,
      191, 143, 26, 47, 225, 195, 189, 181, 43, 113,
      176, 44, 52, 121, 159, 205, 144, 81, 64, 100,
      110, 206, 177, 226, 200, 153, 53, 18, 63, 117,
      152, 46, 238, 55, 49, 234, 229, 147, 237, 109,
      255, 151, 120, 3, 202, 169, 254, 243, 170, 192,
      24, 13, 218, 28, 78, 228, 210, 122, 248, 10,
      130, 108, 182, 111, 69, 92, 166, 76, 2, 74,
      35, 103, 48, 57, 196, 30, 236, 148, 175, 106,
      149, 59, 183, 131, 242, 160, 163, 66, 184, 230,
      141, 33, 114, 38, 96, 15,
    )

    // masks applied to the packed string blobs, indexed by position modulo 7
    private val CHAR_MASKS: IntArray = intArrayOf(91, 116, 114, 14, 7, 122, 14)

    /**
     * Holds 18 entries built once in init; decodeString reads them by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded messages with the same 18 slots, filled lazily by decodeString.
     */
    private val decodedStrings: Array<String?>

    /**
     * Unpacks length-prefixed chunks from two blobs in turn, each with its own key and first chunk
     * length, into encodedStrings.
     */
    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var chunkLength = 0x15
      var offset = -1
      var key = 123
      var lastBlob = false
      while (true) {
        // Starting at -1 makes the first chunk begin at index 0; on later rounds the increment
        // steps past the length character.
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with key XOR a mask that cycles every 7 positions.
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          // The character right after a chunk gives the next chunk's length.
          chunkLength = blob[offset].code
          continue
        }
        if (lastBlob) {
          break
        }
        // Switches to the second blob; lastBlob makes the loop stop once that one is exhausted.
        blob = ""
        blobLength = "".length
        chunkLength = 0x19
        offset = -1
        key = 115
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }

    /**
     * Decodes an obfuscated string constant and caches the result.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Derives the cache slot from index and key; the result must fall within the 18 slots or the
      // array access throws.
      val slot = (index xor key xor 0x12a9) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character's low byte picks one of the 256 SHIFTS entries, so the index
        // is always in range.
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Low byte of seed XOR key minus shift, wrapped into 0..255; for example low byte 10 with
        // shift 30 gives -20, then 236.
        var offsetEven = (mixed and 0xff) - shift
        if (offsetEven < 0) offsetEven += 256
        // The second byte feeds the odd positions the same way.
        var offsetOdd = ((mixed and 0xffff) ushr 8) - shift
        if (offsetOdd < 0) offsetOdd += 256
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor offsetEven).toChar()
            // The offset is rotated right by 3 within a byte and mixed with the just-decoded
            // character, so each even-position output depends on all earlier even-position ones;
            // for example offset 8 rotates to 1 before the XOR.
            offsetEven = (((offsetEven ushr 3) or (offsetEven shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor offsetOdd).toChar()
            // Odd positions keep their own independent chain.
            offsetOdd = (((offsetOdd ushr 3) or (offsetOdd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and stored so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

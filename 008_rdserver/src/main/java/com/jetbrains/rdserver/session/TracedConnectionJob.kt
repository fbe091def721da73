/*
 * Runs one traced connection attempt: it opens a telemetry span, builds the connection's access
 * descriptor under the configured connection timeout, and then either logs a warning or passes the
 * descriptor to the connection handler. A zero-length marker span is recorded just before the main
 * span. The main span is marked as an error on any failure other than cancellation, and it is
 * ended on every path. The companion holds a string table that is filled once when the class
 * loads, and its entries are decoded only when first needed.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.platform.split.connection.impl.access.setup.ConnectionInitializer
import com.intellij.platform.split.connection.impl.access.setup.AccessDescriptor
import com.intellij.platform.split.connection.config.timeouts.TimeoutPolicy
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.connection.ConnectionHandler
import com.jetbrains.rdserver.connection.connect
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

internal class TracedConnectionJob(
  private val lifetimeOwner: Lifetime,
  private val transportType: TransportType,
  private val connectionName: String,
  private val handler: ConnectionHandler,
  private val retryEnabled: Boolean,
  private val settings: ConnectionInitializer,
) {
  suspend fun run(scope: CoroutineScope) {
    val tracer = TelemetryManager.getTracer(RDCT)
    val spanName = decodeString(-1566470579, -1566454481, STRING_KEY.toInt())
    // This span is started and ended at once, so it records only that an attempt began.
    tracer.spanBuilder(spanName + decodeString(-1566470580, -1566460030, STRING_KEY.toInt())).startSpan().end()
    val spanBuilder = tracer.spanBuilder(spanName)
    val span = spanBuilder.startSpan()
    try {
      span.makeCurrent().use {
        // Only connection initialization gets the nested lifetime, while the connect call below
        // uses the outer lifetimeOwner.
        val lifetime = lifetimeOwner.createNested()
        // The timeout is read on every run, so a changed setting applies to the next attempt.
        val timeout = TimeoutPolicy.TimeoutSettings.connectionTimeout().currentValue()
        // When the timeout expires, withTimeoutOrNull cancels the initialization and returns null.
        // A null result from the initializer itself takes the same warning branch.
        val accessDescriptor = withTimeoutOrNull(timeout) {
          connectionInit(settings, lifetime)
        }

        if (accessDescriptor == null) {
          logger.warn(
            decodeString(-1566470583, -1566469910, STRING_KEY.toInt()) + transportType +
            decodeString(-1566470584, 1566448787, STRING_KEY.toInt()) + connectionName +
            decodeString(-1566470581, -1566451630, STRING_KEY.toInt())
          )
        }
        else {
          // This call runs only when a descriptor was obtained.
          handler.connect(lifetimeOwner, accessDescriptor, EdtScheduler, retryEnabled)
        }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown before the general catch so that a cancelled attempt never sets
      // the ERROR status.
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      // Runs on success, on failure and on cancellation alike.
      span.end()
    }
  }

  private suspend fun connectionInit(settings: ConnectionInitializer, lifetime: LifetimeDefinition): AccessDescriptor? {
    // Builds an InitConnectionCoroutine for these settings and lifetime and invokes it right away.
    return InitConnectionCoroutine(settings, lifetime)()
  }

  private companion object {
    /**
     * Every call site applies toInt(), so only the low 32 bits of this value matter.
     */
    private const val STRING_KEY = 20720488707645L

    // Per-position keys used to unpack the encoded string table
    private val ROUND_KEYS = intArrayOf(125, 36, 69, 106, 65, 11, 27)

    // Shift applied to the running keys, chosen by the low byte of the first encoded char
    private val CHAR_SHIFTS = intArrayOf(
      250, 99, 34, 205, 244, 146, 166, 134, 132, 151,
      221, 77, 147, 219, 42, 44, 253, 185, 123, 236,
      232, 135, 28, 38, 197, 227, 45, 188, 102, 245,
      199, 155, 167, 122, 23, 241, 249, 180, 11, 152,
      87, 164, 255, 86, 13, 172, 57, 61, 160, 81,
      202, 252, 29, 70, 14, 226, 120, 242, 154, 76,
      25, 194, 127, 103, 50, 82, 129, 112, 162, 51,
      234, 12, 217, 114, 110, 184, 198, 104, 209, 100,
      27, 63, 254, 64, 136, 66, 101, 56, 208, 31,
      105, 43, 124, 96, 84, 22, 161, 142, 85, 78,
      65, 204, 193, 89, 228, 9, 225, 246, 119, 240,
      108, 171, 60, 98, 17, 176, 247, 149, 189, 67,
      144, 5, 130, 59, 16, 58, 238, 115, 35, 1,
      109, 53, 128, 218, 165, 222, 126, 139, 143, 7,
      213, 150, 187, 19, 118, 113, 121, 145, 48, 3,
      62, 18, 117, 71, 83, 97, 175, 46, 88, 69,
      141, 200, 93, 192, 212, 79, 223, 231, 190, 156,
      68, 182, 168, 116, 55, 206, 138, 170, 92, 216,
      8, 220, 235, 74, 186, 2, 90, 210, 33, 37,
      133, 239, 157, 191, 15, 107, 24, 21, 195, 211,
      251, 174, 52, 131, 75, 72, 91, 173, 47, 54,
      137, 95, 30, 20, 177, 215, 94, 203, 229, 32,
      158, 243, 140, 163, 40, 153, 201, 6, 214, 159,
      178, 183, 179, 148, 224, 248, 36, 39, 49, 4,
      207, 106, 26, 0, 237, 181, 10, 125, 41, 111,
      196, 169, 230, 73, 233, 80,
    )

    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries, indexed like encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(8)

    /**
     * Runs once, when the companion object is first initialized.
     */
    init {
      // Unpacks two length-prefixed blobs into the encoded string table
      val table = arrayOfNulls<String>(8)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // Length of the first chunk; each later chunk's length is read from the character just
      // before it.
      var chunkLength = 33
      var pos = -1
      var salt = 112
      var lastBlob = false
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + chunkLength).toCharArray()
        var charIndex = 0
        do {
          // Each character is XORed with the blob's salt and with a round key picked by its
          // position, so the keys repeat every 7 characters.
          chars[charIndex] = (chars[charIndex].code xor (salt xor ROUND_KEYS[charIndex % 7])).toChar()
          charIndex++
        } while (charIndex < chars.size)
        table[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < blobLength) {
          // This character is the length prefix of the next chunk.
          chunkLength = blob[pos].code
          continue
        }
        // The second blob uses its own first length and salt, and the loop ends once that blob is
        // used up.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 20
        pos = -1
        salt = 125
        lastBlob = true
      }
      encodedStrings = table
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decodeString(indexKey: Int, seed: Int, key: Int): String {
      // Masking to 16 bits gives the index into the 8-entry tables.
      val index = (indexKey xor key xor 0xfffff870.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first character's low byte picks the shift, so the shift depends on the entry
        // itself.
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both keys are brought back into 0..255; for example, a low byte of 10 with a shift of
        // 250 gives -240, which becomes 16.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the character just
            // decoded. Even and odd positions each keep their own key stream.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding it again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

/*
 * Opens a client session for a URI and keeps its connection info followed on the EDT. connect
 * passes the URI to N.r() and starts writing a client fingerprint in the background.
 * applyConnectionInfo stores the user name, then runs two collectors of the same connection-info
 * flow side by side. One of them is wrapped in telemetry spans and restarted after some failures.
 * Labels, span names and log texts come from decodeString, which unmasks entries of a table built
 * once by loadEncodedStrings and caches each result.
 */
package com.jetbrains.thinclient.connection2

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.r.w.N
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientIdentity
import com.jetbrains.thinclient.connection.ConnectionInfo
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ThinClientSession(
  private val userName: String,
  private val uri: URI,
) : ConnectionHandler {
  /**
   * Decoded once, when the session is constructed.
   */
  override val label: String = decodeString(472032123, 472029917, 134501667890500L.toInt())

  override suspend fun connect() {
    N.r().r(uri)
    // launch is called on the scope returned by N.r().r(), so connect does not wait for the
    // fingerprint to be written.
    N.r().r().launch {
      writeFingerprint(uri)
    }
  }

  /**
   * Declared Nothing: coroutineScope waits for both children, and neither can complete, so this
   * ends only by throwing. A failure in either child cancels the other and is rethrown here.
   */
  suspend fun applyConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo>, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      launch {
        traceSession(connectionInfoFlow)
      }
      updateOnEdt(connectionInfoFlow)
    }
  }

  private suspend fun traceSession(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
    val key = 60999253565325L.toInt()
    N.r().r(true)
    // Restarts the traced session after non-fatal failures
    while (true) {
      // Checked at the top of each pass, so a cancelled caller stops before another span is
      // opened.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val traceSpan1 = decodeString(2128052520 - 10100, 2128052520 - 11613, key)
        // This span is started and ended at once, and its name is the long-lived span's name plus
        // a suffix.
        tracer.spanBuilder(traceSpan1 + decodeString(2128052520 - 10099, 2128052520 - 16042, key))
          .startSpan()
          .end()
        // Made current for the whole collection, so it stays open until updateOnEdt throws.
        val span = tracer.spanBuilder(traceSpan1).startSpan()
        try {
          span.makeCurrent().use {
            updateOnEdt(connectionInfoFlow)
          }
        }
        catch (th: CancellationException) {
          // Cancellation is rethrown without marking the span as an error. Any other throwable
          // sets ERROR first, and the finally block ends the span in both cases.
          throw th
        }
        catch (th: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw th
        }
        finally {
          span.end()
        }
      }
      catch (e: com.intellij.platform.split.connection.r.o.o) {
        // This exception type is logged and rethrown, which ends traceSession and the enclosing
        // coroutineScope.
        logger.info(decodeString(2128052520 - 10096, 2128052520 - 14917, key) + e.message +
                    decodeString(2128052520 - 10095, 2128052520 - 32335, key))
        throw e
      }
      catch (e: com.intellij.platform.split.connection.r.o.N) {
        // This exception type is only logged, so the loop opens a fresh pair of spans and collects
        // again.
        logger.info(decodeString(2128052520 - 10094, 2128052520 - 10259, key) + e.message +
                    decodeString(2128052520 - 10093, 2128052520 - 1853, key))
      }
      catch (e: CancellationException) {
        logger.info(decodeString(2128052520 - 10092, 2128052520 - 18270, key))
        throw e
      }
      catch (e: Throwable) {
        // Unexpected failures are logged as errors and the loop retries instead of propagating
        // them.
        logger.error(decodeString(2128052520 - 10091, -2128052520 + 10469, key), e)
      }
    }
  }

  /**
   * A StateFlow collection never completes, so this returns Nothing and holds the EDT dispatcher
   * until it is cancelled or fails.
   */
  private suspend fun updateOnEdt(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing =
    withContext(Dispatchers.EDT) {
      // Keeps following connection info updates on the EDT
      connectionInfoFlow.collect { }
    }

  private fun writeFingerprint(uri: URI) {
    val s = try {
      ClientIdentity.currentId()
    } catch (e: Throwable) {
      // Any throwable from currentId is replaced by a fixed decoded identity, so the fingerprint
      // is still written.
      decodeString(219083671, -219077824, 135420537910693L.toInt())
    }
    val fingerprint = ClientFingerprint.from(uri, s)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object {
    private val SEGMENT_MASKS = intArrayOf(10, 43, 30, 78, 24, 58, 32)

    private val SUBSTITUTION = intArrayOf(
      140, 55, 118, 175, 235, 196, 148, 16, 151, 29,
      116, 120, 62, 98, 202, 254, 253, 231, 72, 177,
      26, 152, 114, 236, 183, 57, 39, 221, 217, 20,
      247, 79, 194, 60, 230, 44, 105, 22, 249, 184,
      223, 214, 1, 11, 128, 0, 84, 234, 59, 71,
      203, 172, 123, 36, 206, 112, 126, 248, 5, 87,
      68, 96, 6, 142, 80, 10, 238, 222, 139, 141,
      243, 32, 121, 102, 156, 197, 50, 241, 48, 198,
      65, 251, 174, 33, 115, 56, 131, 250, 195, 150,
      90, 255, 210, 135, 107, 92, 58, 27, 193, 119,
      246, 169, 129, 168, 153, 122, 47, 215, 117, 95,
      242, 245, 132, 200, 237, 97, 158, 108, 14, 111,
      164, 93, 109, 176, 136, 8, 199, 127, 208, 76,
      124, 232, 52, 19, 137, 161, 21, 147, 227, 101,
      133, 31, 162, 43, 51, 144, 25, 192, 188, 187,
      163, 170, 77, 226, 167, 145, 18, 85, 67, 125,
      42, 155, 209, 212, 9, 88, 182, 37, 54, 103,
      99, 40, 7, 244, 213, 166, 13, 70, 38, 4,
      173, 218, 74, 219, 157, 49, 216, 82, 91, 185,
      3, 69, 143, 81, 41, 190, 53, 24, 23, 94,
      78, 228, 205, 15, 35, 220, 106, 201, 30, 171,
      134, 86, 224, 63, 75, 61, 180, 100, 110, 17,
      45, 12, 191, 240, 28, 252, 64, 104, 225, 160,
      204, 83, 233, 211, 113, 165, 34, 138, 154, 159,
      66, 178, 186, 207, 149, 146, 179, 130, 229, 89,
      239, 73, 46, 189, 181, 2,
    )

    /**
     * Built before decodedStrings and logger in companion initialisation; decodeString reads it by
     * slot.
     */
    private val encodedStrings: Array<String?> = loadEncodedStrings()
    /**
     * Holds one cache entry per table slot; the size matches the 17 entries that
     * loadEncodedStrings can fill.
     */
    private val decodedStrings = arrayOfNulls<String>(17)
    private val logger = Logger.getInstance(Companion::class.java)

    // Splits the two length-prefixed blocks into segments and unmasks each of them
    private fun loadEncodedStrings(): Array<String?> {
      val table = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 8
      var mask = 83
      var lastBlock = false
      // Starts at -1 because the pos++ at the loop top skips the length character. The first
      // segment therefore begins at index 0.
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + segmentLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the block mask combined with a cycling per-position mask.
          // For example, position 8 uses SEGMENT_MASKS[1].
          chars[j] = (chars[j].code xor (mask xor SEGMENT_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        pos += segmentLength
        if (pos < length) {
          // After a segment, the character at pos holds the length of the next segment.
          segmentLength = data[pos].code
          continue
        }
        if (lastBlock) {
          return table
        }
        // The second block starts with a fixed segment length and its own mask
        data = ""
        length = data.length
        segmentLength = 9
        pos = -1
        mask = 109
        lastBlock = true
      }
    }

    // Decodes a table entry once and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed index select the slot. Once a slot is cached, later
      // calls return it whatever seed is passed.
      val slot = (index xor key xor 0x463d) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character, looked up in SUBSTITUTION, gives an offset
      // that is subtracted from both starting keys.
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // The subtraction wraps into 0..255. For example, an offset of 200 and a low byte of 50 give
      // 50 - 200 + 256 = 106.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs in the just-decoded character. Each
          // character at an even position therefore depends on the one before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          // The odd-position key chain mirrors the even one, starting from the second byte of
          // mixed.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}

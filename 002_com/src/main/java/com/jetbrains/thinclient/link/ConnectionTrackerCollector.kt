/*
 * Reacts to each LinkRequest from a flow: a Disconnect cancels and waits for the running
 * connection tracker, while a NewConnection either hands its URL to a still-active tracker or
 * opens a new connection through ConnectionHandler. Only a ThinClientSession result starts a
 * tracker, a coroutine launched in scope that runs trackConnection; it is stored with its state
 * flow as the ConnectionProcess in lastConnection. Every other connect result logs and calls
 * terminate on the outer loop. lastConnection and lastLink are ObjectRef holders passed in, so
 * their values persist between emits and are shared with the collector's creator.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.r.w.N
import com.jetbrains.thinclient.connection2.ConnectionHandler
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection2.FailedResult
import com.jetbrains.thinclient.connection2.ReadyResult
import com.jetbrains.thinclient.connection2.ThinClientSession
import com.jetbrains.thinclient.connection2.VersionMismatch
import com.jetbrains.thinclient.connection.state.ConnectionStates
import com.jetbrains.thinclient.link.LinkConnectionLoop.ConnectionProcess
import com.jetbrains.thinclient.link.LinkConnectionLoop.Disconnect
import com.jetbrains.thinclient.link.LinkConnectionLoop.NewConnection
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.URI

internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val outer: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<LinkRequest> {
  override suspend fun emit(request: LinkRequest) {
    // Only the low 32 bits of this value are used, through toInt, as the key for every
    // decryptString call in emit.
    val stringKey = 108380172387203L
    when (request) {
      is Disconnect -> {
        LinkConnectionLoop.logger.info(decryptString(967651692, -967668369, stringKey.toInt()))
        lastConnection.element?.also {
          // cancelAndJoin waits for the tracker to finish before the reference is cleared, so no
          // tracker is left running. With no current connection this branch does nothing but log.
          it.job.cancelAndJoin()
          lastConnection.element = null
        }
        return
      }

      is NewConnection -> {
        val url = request.url
        // On the first request lastLink is null, so any URL counts as new and is recorded.
        if (lastLink.element != url) {
          N.r().N(false)
          lastLink.element = url
        }

        val connection = lastConnection.element
        // The null-safe chain makes a missing connection compare as false. A finished or cancelled
        // job also falls through, so a fresh connection replaces it.
        if (connection?.job?.isActive == true) {
          val urlFlow: MutableStateFlow<ConnectionInfo> = connection.urlFlow
          val previousUrl = urlFlow.value.url
          LinkConnectionLoop.logger.info(decryptString(967651693, 967645754, stringKey.toInt()) + previousUrl +
                                         decryptString(967651694, -967651086, stringKey.toInt()) + url)
          // The active tracker keeps its job and only receives the new URL through the state flow
          // it was launched with. No new connect happens.
          urlFlow.value = ConnectionInfo(url)
          return
        }

        val args = ConnectionFlowArguments(outer.userName, url)

        // Of the four connect results, only ThinClientSession keeps the loop alive. The other
        // three log and end the outer loop through terminate.
        when (val newConnection = ConnectionHandler.connect(args)) {
          is ReadyResult -> {
            LinkConnectionLoop.logger.info(decryptString(967651695, 967664289, stringKey.toInt()) +
                                           ConnectionStates.getInstance().connectionStarter().r())
            outer.terminate()
          }

          is FailedResult -> {
            LinkConnectionLoop.logger.error(decryptString(967651688, 967657100, stringKey.toInt()) + url)
            outer.terminate()
          }

          is VersionMismatch -> {
            LinkConnectionLoop.logger.error(decryptString(967651689, -967661862, stringKey.toInt()) + newConnection.localBuild +
                                            decryptString(967651690, 967663142, stringKey.toInt()) + newConnection.remoteBuild)
            outer.terminate()
          }

          is ThinClientSession -> {
            LinkConnectionLoop.logger.info(decryptString(967651691, -967671334, stringKey.toInt()))

            // The flow is created before the launch so that the same instance is both passed to
            // trackConnection and stored for later NewConnection requests to update.
            val urlFlow = MutableStateFlow(ConnectionInfo(url))
            lastConnection.element = ConnectionProcess(
              urlFlow = urlFlow,
              job = scope.launch(CoroutineName(decryptString(967651684, -967651382, stringKey.toInt()))) {
                trackConnection(outer, urlFlow, newConnection)
              },
            )
          }

          else -> throw NoWhenBranchMatchedException()
        }
      }

      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * Shared by all instances, so each string is decoded at most once per process.
   */
  private companion object {
    // Strings are kept encoded and decoded on first use, one slot per string.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    private val shiftTable = intArrayOf(
      6, 221, 97, 132, 57, 126, 108, 94, 55, 79,
      111, 181, 227, 65, 158, 89, 127, 51, 31, 174,
      224, 223, 92, 19, 39, 32, 161, 17, 193, 253,
      26, 53, 52, 205, 70, 112, 196, 56, 154, 124,
      211, 47, 219, 215, 75, 15, 184, 191, 96, 206,
      197, 214, 229, 241, 153, 168, 213, 113, 40, 170,
      243, 159, 185, 46, 169, 48, 235, 178, 244, 23,
      16, 150, 76, 1, 102, 87, 119, 43, 77, 118,
      91, 210, 29, 18, 233, 83, 44, 122, 68, 222,
      104, 103, 135, 252, 14, 116, 4, 202, 58, 138,
      84, 242, 5, 73, 117, 114, 231, 49, 66, 146,
      208, 165, 134, 255, 133, 120, 71, 2, 156, 139,
      129, 163, 151, 42, 101, 248, 61, 194, 203, 100,
      67, 123, 95, 11, 13, 59, 176, 69, 62, 60,
      98, 230, 246, 147, 172, 236, 204, 38, 249, 160,
      188, 109, 107, 177, 238, 74, 85, 136, 212, 41,
      216, 125, 37, 9, 35, 175, 63, 130, 164, 192,
      50, 24, 78, 187, 128, 115, 8, 72, 166, 220,
      34, 199, 27, 232, 54, 36, 81, 218, 239, 106,
      3, 162, 22, 131, 245, 64, 237, 254, 10, 33,
      171, 121, 225, 209, 217, 30, 167, 152, 45, 183,
      190, 7, 137, 182, 144, 99, 12, 180, 88, 105,
      200, 179, 142, 228, 25, 173, 250, 148, 82, 20,
      149, 21, 186, 157, 80, 155, 141, 240, 198, 251,
      201, 143, 28, 226, 145, 207, 90, 0, 189, 110,
      140, 247, 195, 234, 86, 93,
    )

    /**
     * Both arrays hold 10 slots, so decryptString only works for slots 0 to 9. The second unpack
     * call starts at the count returned by the first, so its strings follow on.
     */
    init {
      val strings = arrayOfNulls<String>(10)
      val count = unpackStrings("", 54, 111, strings, 0)
      unpackStrings("", 15, 41, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    // Splits a length-prefixed blob into strings, undoing the per-character mask.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      // The first piece's length is firstLength, and each later piece's length is the char just
      // before it. The return value is the next free index in out.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          // The mask cycles every seven chars. For example j = 8 gives 8 % 7 = 1, mask 37, so that
          // char is XORed with key xor 37.
          val mask = when (j % 7) {
            0 -> 30
            1 -> 37
            2 -> 49
            3 -> 72
            4 -> 100
            5 -> 49
            else -> 77
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        out[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) {
          return count
        }
        length = blob[pos].code
        pos++
      }
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from index, key and a constant, cut to 16 bits. It doubles as the cache
      // index, so a string is decoded once and then reused.
      val slot = (index xor key xor 0x32ef) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char picks the shift, which is taken off both starting
        // keys.
        val shift = shiftTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // This wraps the key back into 0 to 255. For example, 10 - 200 = -190 becomes 66.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key is rotated right by 3 within a byte, so 1 becomes 32, then mixed with the
            // char just decoded. Each char's key therefore depends on the earlier chars at the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

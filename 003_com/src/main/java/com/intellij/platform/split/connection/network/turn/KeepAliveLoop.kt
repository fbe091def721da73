/*
 * Runs a background loop that keeps a TURN allocation and its channel bindings from expiring for
 * as long as a lifetime stays alive. `run` waits `refreshDelay` before each pass and calls
 * `iterate`. `iterate` reads the client's active allocation, refreshes it when due, and then
 * re-binds every peer channel that needs it. Log texts come from a table that is unpacked once
 * when the companion is set up, then decoded per entry on first use and cached.
 */
package com.intellij.platform.split.connection.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

internal class KeepAliveLoop(private val client: TurnClient, private val lifetime: Lifetime, private val refreshDelay: Duration) {

  /**
   * Sets the client's running flag before looping. Each pass sleeps first, so the first refresh
   * happens one `refreshDelay` after start. The lifetime is only re-checked after a full delay and
   * iteration.
   */
  suspend fun run() {
    client.isKeepAliveThreadRunning.set(true)
    logger.info(Companion.decode(1488561990 - 24427, 1488561990 - 32165, 29814174427501L.toInt()))

    try {
      while (lifetime.isAlive) {
        delay(refreshDelay)
        // Errors from a single pass are logged and the loop goes on, so one failed refresh does
        // not end the keep-alive.
        try {
          iterate()
        }
        catch (e: TurnError) {
          logger.error(Companion.decode(1488561990 - 24426, -1488561990 + 29082, 29814174427501L.toInt()) + e.message, e)
        }
        catch (e: Throwable) {
          logger.error(Companion.decode(1488561990 - 24435, 1488561990 - 34317, 29814174427501L.toInt()) + e.message, e)
        }
      }
      logger.info(Companion.decode(1488561990 - 24436, 1488561990 - 34168, 29814174427501L.toInt()))
    }
    catch (e: InterruptedException) {
      logger.info(Companion.decode(1488561990 - 24437, 1488561990 - 25098, 29814174427501L.toInt()))
    }
    catch (e: CancellationException) {
      logger.info(Companion.decode(1488561990 - 24438, 1488561990 - 21084, 29814174427501L.toInt()))
    }
    catch (e: Throwable) {
      logger.error(Companion.decode(1488561990 - 24431, -1488561990 + 42452, 29814174427501L.toInt()) + e.message, e)
    }
  }

  /**
   * Performs one keep-alive pass. The allocation is refreshed before the channel bindings are
   * renewed.
   */
  private suspend fun iterate() {
    if (logger.isDebugEnabled) {
      logger.debug(Companion.decode(1488561990 - 24428, -1488561990 + 42574, 29814174427501L.toInt()))
    }

    val info = client.activeAllocationOrNull

    if (logger.isDebugEnabled) {
      logger.debug(Companion.decode(1488561990 - 24429, -1488561990 + 27098, 29814174427501L.toInt()) + info?.relayedAddress)
    }

    // With no allocation, or with one whose lifetime has ended, the pass returns early, so peer
    // channels are not re-bound either.
    if (info == null) {
      logger.info(Companion.decode(1488561990 - 24430, -1488561990 + 12016, 29814174427501L.toInt()))
      return
    }

    if (info.lifetime.isNotAlive) {
      logger.info(Companion.decode(1488561990 - 24423, 1488561990 - 16562, 29814174427501L.toInt()))
      return
    }

    if (info.isRefreshRequired) {
      client.refreshAllocation()
    }

    if (logger.isDebugEnabled) {
      logger.debug(Companion.decode(1488561990 - 24424, -1488561990 + 22550, 29814174427501L.toInt()))
    }

    // Each peer that reports a refresh is due gets a fresh ChannelBind over UDP, reusing its
    // existing channel number and address.
    for (peer in client.socket.peersByChannel.values) {
      if (peer.isRefreshRequired) {
        val peerTransport = TransportAddress(peer.peerAddress, Transport.UDP)
        client.channelBind(peer.channelNumber, peerTransport)
      }
    }
  }

  companion object {
    private val logger get() = TurnClient.logger

    private val encrypted: Array<String?> = unpack()
    /**
     * Holds decoded texts, filled lazily by `decode`, with one slot per entry of `encrypted`.
     */
    private val decrypted = arrayOfNulls<String>(14)

    // The table is stored as two packed blocks; every entry is prefixed by its length and masked per block.
    private fun unpack(): Array<String?> {
      val mask = intArrayOf(62, 27, 64, 68, 111, 47, 36)
      val result = arrayOfNulls<String>(14)
      var count = 0
      // `count` runs across both blocks, so the second block's entries follow the first. Because
      // `position` restarts for each entry, the 7-value mask cycle also restarts per entry.
      for ((packed, firstLength, blockKey) in listOf(Triple("", '8', 123), Triple("", '=', 126))) {
        var length = firstLength.code
        var start = 0
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (position in chars.indices) {
            chars[position] = (chars[position].code xor (blockKey xor mask[position % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
      return result
    }

    // Decodes an entry of the string table once and caches it.
    private fun decode(id: Int, seed: Int, key: Int): String? {
      // The low 16 bits of id xor key xor the constant select a slot, and the result must fall
      // within the 14-entry table.
      val index = (id xor key xor 0xFFFFEEB6.toInt()) and 0xFFFF
      if (decrypted[index] == null) {
        val chars = encrypted[index]!!.toCharArray()
        val mixed = seed xor key

        // The shift comes from the first char's low byte via `shiftTable`. The table holds 255
        // values, so only byte 255 uses the 0xA1 fallback.
        val shift = (chars[0].code and 0xFF).let { if (it >= shiftTable.size) 0xA1 else shiftTable[it] }
        // The even and odd keys are the low and second bytes of seed xor key, minus the shift,
        // wrapped into 0..255. For example, 10 − 54 = −44 becomes 212.
        var evenKey = (mixed and 0xFF) - shift
        if (evenKey < 0) {
          evenKey += 256
        }

        var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }

        for (position in chars.indices) {
          val original = chars[position]

          if (position % 2 == 0) {
            chars[position] = (original.code xor evenKey).toChar()
            // An 8-bit rotate right by 3, xored with the just-decoded char, so each char depends
            // on earlier chars at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xFF
          } else {
            chars[position] = (original.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xFF
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decrypted[index] = String(chars).intern()
      }
      return decrypted[index]
    }

    private val shiftTable = intArrayOf(
      54, 81, 26, 96, 21, 223, 169, 235, 83, 166, 179, 197, 130, 88, 181, 72,
      218, 6, 194, 176, 42, 70, 229, 154, 125, 110, 204, 71, 34, 63, 187, 189,
      193, 196, 4, 76, 127, 216, 171, 16, 147, 74, 92, 59, 137, 38, 128, 61,
      122, 217, 97, 90, 133, 10, 242, 131, 139, 62, 58, 105, 156, 46, 15, 150,
      55, 98, 33, 185, 120, 43, 123, 18, 183, 28, 20, 112, 219, 107, 243, 3,
      198, 174, 31, 233, 248, 65, 111, 224, 142, 134, 5, 240, 108, 211, 246, 238,
      178, 124, 1, 14, 75, 115, 221, 177, 52, 180, 182, 2, 138, 172, 11, 135,
      40, 37, 190, 45, 8, 25, 144, 73, 84, 13, 254, 210, 232, 141, 191, 36,
      79, 215, 173, 32, 41, 199, 157, 252, 53, 220, 39, 94, 227, 50, 67, 17,
      164, 30, 149, 222, 89, 77, 57, 86, 19, 85, 102, 167, 165, 170, 255, 80,
      151, 195, 109, 132, 208, 114, 56, 29, 225, 119, 129, 184, 152, 155, 116, 247,
      27, 143, 251, 69, 236, 207, 192, 148, 48, 205, 22, 231, 209, 91, 163, 250,
      186, 188, 230, 213, 87, 104, 35, 153, 136, 12, 162, 160, 203, 168, 239, 60,
      68, 101, 7, 24, 226, 245, 234, 145, 103, 64, 113, 228, 99, 47, 51, 82,
      249, 95, 200, 146, 0, 23, 44, 106, 100, 140, 253, 126, 214, 202, 118, 241,
      66, 175, 9, 93, 237, 206, 159, 49, 244, 201, 212, 121, 158, 78, 117
    )
  }
}

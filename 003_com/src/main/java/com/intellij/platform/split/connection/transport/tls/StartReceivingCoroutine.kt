/*
 * Runs a receive loop over one ChannelConnection: it reads frames from the connection and passes
 * each one to sendFrameOf until the given scope stops being active, the channel closes, or a read
 * returns null. Exceptions end the loop and are sorted by type. Expected shutdown causes are only
 * logged; any other failure may be logged as an error and handed to sendErrorOf. Every exit path
 * then closes the channel and two header buffers. Log texts come from EncodedStrings, which builds
 * a table once and decodes each entry lazily, caching it on first use.
 */
package com.intellij.platform.split.connection.transport.tls

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.tls.ChannelConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException

/**
 * Wraps one connection; a caller runs the loop by invoking the instance as a function with the
 * scope that governs its lifetime.
 */
internal class StartReceivingCoroutine(
  private val connection: ChannelConnection
) {

  suspend operator fun invoke(scope: CoroutineScope) {
    // Reads the companion logger into a local once, so the many log calls below use the same
    // instance.
    val logger = logger

    // Each log text is looked up by decode, using an id and a mask built by arithmetic together
    // with STRING_KEY truncated to Int.
    logger.info(connection.name + EncodedStrings.decode(176682360 - (-30005).toChar().code, -176682360 - -(-15858).toChar().code, STRING_KEY.toInt()))

    try {
      // Checks cancellation before each read, so a cancelled scope ends the loop at the next frame
      // boundary.
      while (scope.isActive) {
        // Stops when the channel is already closed, so a read is never attempted on a dead
        // channel.
        if (!connection.channel.isOpen) {
          break
        }
        // A null frame marks the end of input, which is logged and ends the loop without an error.
        val frame = connection.readFrameOf()
        if (frame == null) {
          logger.info(connection.name + EncodedStrings.decode(176682360 - (-30004).toChar().code, -176682360 - -(-17349).toChar().code, STRING_KEY.toInt()))
          break
        }
        connection.sendFrameOf(frame)
      }
    }
    catch (ce: CancellationException) {
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-30007).toChar().code, -176682360 - -(-9030).toChar().code, STRING_KEY.toInt()))
    }
    catch (cbe: ClosedByInterruptException) {
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-30006).toChar().code, 176682360 - (-32743).toChar().code, STRING_KEY.toInt()))
    }
    catch (e: InterruptedException) {
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-30001).toChar().code, -176682360 - -(-17470).toChar().code, STRING_KEY.toInt()))
    }
    catch (e: ClosedChannelException) {
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-30000).toChar().code, 176682360 - (-4478).toChar().code, STRING_KEY.toInt()))
    }
    catch (e: NeedsReadException) {
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-30003).toChar().code, 176682360 - (-12400).toChar().code, STRING_KEY.toInt()))
    }
    catch (e: Throwable) {
      val message = e.message

      // A null message suppresses reporting, and so does a message containing one particular
      // decoded text.
      val shouldReport = if (message == null) {
        false
      }
      else {
        message.contains(EncodedStrings.decode(176682360 - (-29997).toChar().code, 176682360 - (-7681).toChar().code, STRING_KEY.toInt())).not()
      }

      logger.info(connection.name + EncodedStrings.decode(176682360 - (-30002).toChar().code, 176682360 - 30451, STRING_KEY.toInt()) + message)

      if (shouldReport) {
        // Only non-IO failures are logged at error level with the stack trace. IO failures are
        // still forwarded through sendErrorOf.
        if (e !is IOException) {
          logger.error(connection.name + EncodedStrings.decode(176682360 - (-29996).toChar().code, 176682360 - (-7206).toChar().code, STRING_KEY.toInt()) + message, e)
        }
        logger.info(connection.name + EncodedStrings.decode(176682360 - (-29999).toChar().code, -176682360 - -(-27796).toChar().code, STRING_KEY.toInt()) + message)

        connection.sendErrorOf(e)
      }
    }

    // best effort
    try {
      // Logs the channel's hash code and open state before closing it. Each cleanup step has its
      // own try, so one failure does not skip the others.
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-29998).toChar().code, -176682360 - -(-9491).toChar().code, STRING_KEY.toInt()) + connection.channel.hashCode() + EncodedStrings.decode(176682360 - (-29993).toChar().code, 176682360 - (-28988).toChar().code, STRING_KEY.toInt()) + connection.channel.isOpen)
      connection.channel.close()
    } catch (th: Throwable) {}

    // best effort
    try {
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-29992).toChar().code, 176682360 - (-14065).toChar().code, STRING_KEY.toInt()))
      // Gets a new header buffer from the outgoing side and closes it at once.
      connection.outgoing.newHeaderBuffer().close()
    } catch (th: Throwable) {}

    // best effort
    try {
      logger.info(connection.name + EncodedStrings.decode(176682360 - (-29995).toChar().code, -176682360 - -(-8141).toChar().code, STRING_KEY.toInt()))
      connection.errorChannel.newHeaderBuffer().close()
    } catch (th: Throwable) {}
  }

  private companion object {
    /**
     * The logger is registered under ChannelConnection, so this loop's output appears under the
     * connection's category.
     */
    private val logger = Logger.getInstance(ChannelConnection::class.java)

    // mixed into every lookup of an encoded string
    const val STRING_KEY: Long = 32586093502088L
  }

}

/**
 * Holds a fixed table of masked strings and decodes entries on demand.
 */
private object EncodedStrings {
  // per-position masks used when unpacking the string table
  private val CHUNK_KEYS = intArrayOf(5, 61, 4, 30, 41, 9, 52)

  // substitution table selected by the first character of an encoded string
  private val SHIFTS = intArrayOf(233, 231, 163, 225, 184, 119, 143, 182, 138, 232, 32, 67, 239, 88, 205, 148, 187, 44, 153, 213, 249, 112, 255, 20, 191, 206, 29, 108, 71, 226, 121, 134, 158, 103, 76, 246, 34, 75, 200, 248, 120, 87, 13, 97, 161, 106, 164, 136, 237, 214, 229, 33, 118, 169, 236, 46, 178, 96, 142, 242, 150, 61, 101, 167, 156, 133, 192, 159, 83, 145, 193, 250, 174, 211, 68, 160, 218, 127, 115, 36, 188, 95, 69, 137, 241, 77, 51, 50, 24, 102, 116, 185, 84, 15, 94, 26, 151, 123, 238, 165, 59, 207, 27, 176, 162, 48, 197, 12, 243, 221, 186, 190, 146, 228, 74, 128, 220, 64, 40, 199, 208, 126, 168, 58, 125, 223, 217, 201, 4, 56, 152, 80, 16, 85, 35, 66, 5, 107, 131, 166, 212, 41, 81, 31, 139, 0, 90, 113, 89, 2, 157, 43, 172, 70, 130, 54, 91, 37, 144, 173, 110, 30, 49, 132, 1, 234, 135, 180, 99, 21, 198, 202, 109, 65, 245, 53, 19, 230, 122, 23, 170, 25, 10, 39, 62, 227, 129, 6, 104, 57, 124, 45, 254, 149, 52, 209, 63, 154, 181, 216, 183, 55, 100, 224, 194, 111, 72, 42, 82, 28, 141, 179, 196, 155, 105, 22, 93, 117, 17, 147, 98, 252, 92, 14, 195, 114, 189, 240, 73, 47, 203, 210, 60, 175, 3, 8, 219, 177, 253, 11, 78, 222, 215, 247, 204, 86, 7, 171, 235, 38, 9, 140, 251, 18, 244, 79)

  /**
   * Both arrays share the same index. An entry in decodedStrings stays null until decode fills it.
   */
  private val encodedStrings: Array<String?>
  private val decodedStrings: Array<String?>

  init {
    // two length-prefixed segments, each masked with its own key
    val table = arrayOfNulls<String>(16)
    var count = 0
    var data = ""
    var dataLength = data.length
    var chunkLength = '+'.code
    var offset = -1
    var key = 53
    var lastSegment = false
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      // Unmasks each chunk with the segment key XORed with CHUNK_KEYS cycled by position. The
      // character after a chunk gives the next chunk's length, and the second segment repeats this
      // with its own key.
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
      }
      table[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < dataLength) {
        chunkLength = data[offset].code
        continue
      }
      if (lastSegment) {
        break
      }
      data = ""
      dataLength = data.length
      chunkLength = '3'.code
      offset = -1
      key = 2
      lastSegment = true
    }
    encodedStrings = table
    decodedStrings = arrayOfNulls(16)
  }

  fun decode(id: Int, mask: Int, key: Int): String {
    // The index must fall in 0..15, the size of both tables; any larger value fails with an
    // out-of-bounds error.
    val index = (id xor key xor 0x7425) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character, reduced to its low byte, selects a shift that is subtracted
      // from both starting keys.
      val shift = SHIFTS[chars[0].code and 0xff]
      val seed = mask xor key
      // Even positions start from the seed's low byte and odd positions from its second byte; for
      // example a byte of 10 minus a shift of 20 wraps to 246.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // After each character, the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character. For example, a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      // The result is cached, so later calls with the same index skip decoding.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}

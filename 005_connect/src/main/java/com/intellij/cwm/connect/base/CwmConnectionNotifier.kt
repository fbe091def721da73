/*
 * Turns connection states into guest dialogs, and only while GuestMode.isEnabled is true.
 * handleState rewrites a Declined state into a Terminated one through toTerminated and passes it
 * to processState. A Terminated state goes to notifyTerminated, which moves to the EDT and calls
 * showDialog with the ConnectionCode that connectionCodeOf derives from the exit code. showDialog
 * picks a starting step from that code and shows the dialog for that step. Bundle keys and
 * messages come from a nine-entry string table in the companion: decodeChunks unpacks it once, and
 * decryptString decodes each entry on first use.
 */
package com.intellij.cwm.connect.base

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.decline.DeclineMessage
import com.jetbrains.thinclient.connection.notifier.ConnectionNotifierBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CwmConnectionNotifier(
  scope: CoroutineScope,
) : ConnectionNotifierBase(scope) {
  /**
   * Joins a decoded table entry to the current session's client id value; it is used only as the
   * prefix of the error raised at the end of showDialog.
   */
  val clientTag: String = decryptString(-1491576600 - -(-1947).toChar().code, 1491576600 - (-1956).toChar().code, 6466729237983L.toInt()) +
                          ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * Any other state kind is ignored here. A Declined state that arrives while guest mode is off is
   * neither converted nor shown.
   */
  override suspend fun handleState(state: ConnectionStateKind) {
    val enabled = GuestMode.isEnabled
    if (enabled && state is ConnectionStateKind.Declined) {
      processState(state.toTerminated())
    }
    else if (state is ConnectionStateKind.Terminated) {
      val terminated = state as ConnectionStateKind.Terminated
      notifyTerminated(terminated.exitCode, terminated.message)
    }
  }

  suspend fun notifyTerminated(exitCode: Int, message: String?) {
    if (!GuestMode.isEnabled) return
    // ModalityState.any() lets the dialog code run even while another modal dialog is open.
    // Without it, the notice could wait until that dialog closes.
    return withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      showDialog(connectionCodeOf(exitCode), message)
    }
  }

  /**
   * Must run on the EDT, which the assertion below enforces. Without the handled flag, at most one
   * dialog is shown for a code.
   */
  private fun showDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    val handled = GuestMode.isHandled
    ThreadingAssertions.assertEventDispatchThread()
    val key = 87826784802127L.toInt()
    // When the handled flag is set, every dialog from the first step on is shown in turn and the call ends with an error
    val firstStep = when (connectionCode) {
      // Freeze codes return without any dialog and without calling onClose.
      ConnectionCode.FROZEN_CLIENT,
      ConnectionCode.HOST_FROZEN -> return

      ConnectionCode.SPLIT_CONFIGS_CHANGED,
      ConnectionCode.WIRE_BREAK -> {
        // Only onClose runs for these codes, and only when the handled flag is off.
        if (!handled) onClose?.invoke()
        return
      }

      // The number is the first step that runs. For example, NO_RETRIES_LEFT maps to 2, so steps 0
      // and 1 are skipped, showNoRetriesLeftDialog is shown, and the call returns. Codes not
      // listed map to 10, which skips every step and ends in the error below.
      ConnectionCode.GUEST_LIMIT_REACHED -> 0
      ConnectionCode.LIMIT_REACHED_NO_TRIES_LEFT -> 1
      ConnectionCode.NO_RETRIES_LEFT -> 2
      ConnectionCode.UNKNOWN_ID -> 3
      ConnectionCode.CONNECTION_DECLINED -> 4
      ConnectionCode.FREE_SESSION_ENDED -> 5
      ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> 6
      ConnectionCode.HOST_EXIT -> 7
      ConnectionCode.APPLICATION_CLOSED -> 8

      ConnectionCode.ERROR_DUE_TO_CHANGING_HOST,
      ConnectionCode.ERROR -> 9

      else -> 10
    }

    if (firstStep <= 0) {
      GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      if (!handled) return
    }

    if (firstStep <= 1) {
      // Unlike the other steps, onClose is not passed here, so this step never calls it.
      Messages.showErrorDialog(
        PlatformFrontendSplitBundle.message(decryptString(-1001374800 + -(-7727).toChar().code, 1001505870 - (-9452).toChar().code, key)),
        PlatformFrontendSplitBundle.message(decryptString(-1001374800 + -(-7720).toChar().code, 1001505870 - (-4495).toChar().code, key))
      )
      if (!handled) return
    }

    if (firstStep <= 2) {
      GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      if (!handled) return
    }

    if (firstStep <= 3) {
      // UNKNOWN_ID requires a non-null message. If it is null, requireNotNull throws
      // IllegalArgumentException with the decoded text.
      GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) {
        decryptString(-1001374800 + -(-7721).toChar().code, -1001374800 + -(-15192).toChar().code, key)
      }, onClose)
      if (!handled) return
    }

    if (firstStep <= 4) {
      GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      if (!handled) return
    }

    if (firstStep <= 5) {
      GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      if (!handled) return
    }

    if (firstStep <= 6) {
      GuestNotifications.showKickedByHostDialog(onClose = onClose)
      if (!handled) return
    }

    if (firstStep <= 7) {
      GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      if (!handled) return
    }

    if (firstStep <= 8) {
      GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      if (!handled) return
    }

    if (firstStep <= 9) {
      // The caller's message is used only when the handled flag is off. Otherwise, or when the
      // message is null, the default text from CodeWithMeCommonBundle is shown.
      GuestNotifications.showCwmErrorDialog((if (handled) null else message)
                                            ?: CodeWithMeCommonBundle.message(decryptString(-1001374800 + -(-7722).toChar().code, 1001374800 + (-8097).toChar().code, key)),
                                            onClose = onClose)
      if (!handled) return
    }

    // Throws IllegalStateException naming the code. This is reached when firstStep is 10, or after
    // every step has run with the handled flag on.
    error(clientTag + decryptString(-1001374800 + -(-7723).toChar().code, -1001505870 - -(-11261).toChar().code, key) + connectionCode)
  }


  /**
   * Only four decline reasons are mapped: each becomes a ConnectionCode plus the DeclineMessage
   * text for that reason. Any other reason throws IllegalStateException. The result carries the
   * code's exitCode, which notifyTerminated later maps back to a ConnectionCode.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val code: ConnectionCode
    val msg: String
    when (reason) {
      ConnectionDeclineReason.UserDeclined -> {
        code = ConnectionCode.CONNECTION_DECLINED
        msg = DeclineMessage(ConnectionDeclineReason.UserDeclined).toText()
      }
      ConnectionDeclineReason.GuestLimitReached -> {
        code = ConnectionCode.GUEST_LIMIT_REACHED
        msg = DeclineMessage(ConnectionDeclineReason.GuestLimitReached).toText()
      }
      ConnectionDeclineReason.OtherControllerLaunched -> {
        code = ConnectionCode.OTHER_CONTROLLER_LAUNCHED
        msg = DeclineMessage(ConnectionDeclineReason.OtherControllerLaunched).toText()
      }
      ConnectionDeclineReason.HostExit -> {
        code = ConnectionCode.HOST_EXIT
        msg = DeclineMessage(ConnectionDeclineReason.HostExit).toText()
      }
      else -> throw IllegalStateException(
        decryptString(1002816570 + (-11825).toChar().code, 1002816570 + (-13913).toChar().code, 57837032479378L.toInt()) + reason)
    }
    return ConnectionStateKind.Terminated(code.exitCode, msg)
  }

  /**
   * Holds the string table that all decryptString calls in the class read from, plus the tables
   * used to decode it.
   */
  private companion object {
    // Offsets picked by the first character of an encoded string
    private val KEY_OFFSETS = intArrayOf(
      153, 196, 207, 73, 100, 86, 26, 228, 168, 128,
      94, 174, 143, 105, 18, 11, 85, 135, 193, 36,
      114, 231, 160, 171, 233, 9, 190, 199, 77, 239,
      184, 226, 189, 236, 221, 172, 191, 95, 124, 206,
      76, 7, 252, 40, 151, 6, 123, 218, 138, 164,
      165, 79, 248, 108, 235, 2, 250, 144, 222, 137,
      122, 159, 116, 219, 68, 4, 42, 121, 109, 29,
      127, 110, 242, 186, 82, 194, 31, 30, 72, 59,
      112, 17, 173, 229, 249, 158, 64, 8, 131, 118,
      163, 220, 238, 43, 176, 201, 45, 209, 103, 87,
      197, 63, 74, 80, 61, 5, 119, 205, 198, 149,
      133, 24, 34, 113, 240, 154, 202, 55, 169, 47,
      246, 53, 217, 208, 175, 115, 10, 1, 215, 140,
      156, 188, 253, 101, 166, 88, 99, 81, 148, 69,
      142, 234, 152, 120, 27, 14, 192, 16, 157, 212,
      3, 83, 20, 225, 161, 181, 78, 25, 58, 210,
      230, 106, 145, 241, 183, 214, 52, 185, 244, 232,
      71, 211, 177, 245, 117, 22, 200, 97, 180, 65,
      19, 44, 111, 0, 21, 204, 50, 54, 223, 243,
      37, 66, 32, 167, 195, 182, 107, 90, 134, 13,
      129, 62, 141, 254, 35, 60, 33, 46, 146, 41,
      49, 126, 57, 224, 147, 139, 93, 187, 150, 155,
      75, 48, 216, 84, 247, 170, 251, 23, 104, 98,
      12, 91, 255, 179, 125, 227, 237, 96, 162, 28,
      89, 213, 92, 203, 136, 70, 15, 38, 102, 132,
      130, 178, 39, 51, 56, 67,
    )

    // Masks applied by character position when the string table is unpacked
    private val CHUNK_MASKS = intArrayOf(17, 6, 127, 35, 51, 31, 102)

    /**
     * The second call starts at the slot count returned by the first call, so both calls fill one
     * table of nine slots in order.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(9).also { strings ->
      val count = decodeChunks("", 2, 98, strings, 0)
      decodeChunks("", 30, 127, strings, count)
    }

    /**
     * Runs parallel to encryptedStrings: a non-null slot here means that entry has already been
     * decoded.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(9)

    // Splits length-prefixed chunks out of the data and unmasks each into the target table
    private fun decodeChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        // The chunk must lie within data; otherwise substring throws
        // StringIndexOutOfBoundsException.
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The mask cycles with the character's position in the chunk. For example, character 8
          // uses CHUNK_MASKS[1], because 8 % 7 is 1.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        // Once a chunk ends at or past the end of data, the count of filled slots is returned.
        // Otherwise the next character gives the next chunk's length and is skipped.
        if (position >= data.length) return index
        length = data[position].code
        position++
      }
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits pick the slot, and the result must fall in 0..8 to fit the nine-entry
      // arrays.
      val index = (id xor key xor 0xc93) and 0xffff
      decryptedStrings[index]?.let { return it }
      // Throws NullPointerException if the chosen slot was never filled.
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed xor key seeds even positions and the next byte seeds odd positions,
      // each minus the offset and wrapped into 0..255. For example, a low byte of 52 with an
      // offset of 100 gives -48, which becomes 208.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by three bits within one byte, then mixes in the decoded
          // character, so each character depends on those before it at the same parity. For
          // example, 208 rotates to 26.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caches the result, so later calls with the same slot return it without decoding again.
      decryptedStrings[index] = result
      return result
    }
  }
}

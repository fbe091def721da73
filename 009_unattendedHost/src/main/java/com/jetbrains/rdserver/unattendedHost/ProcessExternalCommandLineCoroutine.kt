/*
 * Handles a command-line request to open a dialog by comparing the requested name with strings
 * from a table stored in encoded form, opening the plugin settings page, opening the full settings
 * dialog or passing a second table string to the starter's invokeAction. Unmatched names,
 * including null, get an error dialog and a result carrying code 1. At class load the companion
 * object fills a 17-slot table of masked strings, and decryptString decodes one entry on first use
 * and caches it by index.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal class ProcessExternalCommandLineCoroutine(
  private val requestedDialog: String?,
  private val starter: ShowDialogStarter,
) {

  /**
   * Branches are tried top to bottom and the first equal string wins; a null request equals no
   * decoded string, so it always reaches the error path below.
   */
  suspend fun invokeSuspend(): CliResult {
    when (requestedDialog) {

      decryptString(-1355001660 - 32784, 1355001660 + 51023, STRING_KEY.toInt()) -> {
        // The default project is used, so the dialog opens whether or not any project is open.
        val project = application.serviceAsync<ProjectManager>().defaultProject
        val configurable = PluginManagerConfigurable()
        try {
          ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
        }
        finally {
          // Disposal runs in finally, so the configurable's UI is released even when
          // editConfigurable throws.
          configurable.disposeUIResources()
        }
        return CliResult.OK
      }

      decryptString(-1355001660 - 32781, 1355001660 + 22716, STRING_KEY.toInt()) -> {
        starter.invokeAction(decryptString(-1355001660 - 32776, -1355001660 - 24452, STRING_KEY.toInt()))
        return CliResult.OK
      }


      decryptString(-1355001660 - 32783, 1355001660 + 30424, STRING_KEY.toInt()) -> {
        val project = application.serviceAsync<ProjectManager>().defaultProject
        ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
        return CliResult.OK
      }


      decryptString(-1355001660 - 32782, 1355001660 + 29791, STRING_KEY.toInt()) -> {
        starter.invokeAction(decryptString(-1355001660 - 32773, -1355001660 - 39553, STRING_KEY.toInt()))
        return CliResult.OK
      }


      decryptString(-1355001660 - 32787, -1355001660 - 20932, STRING_KEY.toInt()) -> {
        starter.invokeAction(decryptString(-1355001660 - 32774, -1355001660 - 23535, STRING_KEY.toInt()))
        return CliResult.OK
      }

    }
    // A null request is replaced by another table string before formatting, so the message never
    // receives null.
    val text = CodeWithMeUnattendedHostBundle.message(decryptString(-1355001660 - 32779, 1355001660 + 34626, STRING_KEY.toInt())
                                                      , requestedDialog ?: decryptString(-1355001660 - 32780, 1355001660 + 46419, STRING_KEY.toInt())
    )

    Messages.showErrorDialog(text,
                             CommonBundle.message(decryptString(-1355001660 - 32777, 1355001660 + 50860, STRING_KEY.toInt())))

    // The caller receives the same text the dialog showed, paired with exit code 1.
    return CliResult(1, text)
  }

  companion object {

    /**
     * Every call site passes toInt(), which keeps only the low 32 bits of this Long.
     */
    private const val STRING_KEY = 33162797547392L

    /**
     * 256 entries, indexed by the low byte of an entry's first character to give that entry's
     * starting shift.
     */
    private val STRING_SHIFTS = intArrayOf(
      169, 177, 78, 28, 193, 232, 79, 97, 24, 230,
      239, 85, 237, 211, 87, 4, 224, 231, 152, 110,
      179, 70, 96, 203, 214, 151, 153, 156, 196, 200,
      8, 119, 69, 175, 58, 167, 178, 43, 59, 3,
      197, 122, 118, 29, 191, 12, 113, 57, 0, 163,
      31, 114, 18, 180, 71, 246, 142, 1, 32, 187,
      60, 98, 241, 50, 234, 161, 240, 94, 7, 49,
      213, 63, 89, 55, 42, 162, 209, 101, 223, 66,
      103, 220, 149, 168, 115, 174, 254, 136, 205, 217,
      74, 253, 56, 130, 172, 229, 53, 77, 100, 112,
      36, 135, 62, 166, 123, 133, 137, 48, 181, 93,
      121, 128, 6, 227, 204, 190, 46, 176, 120, 184,
      170, 105, 67, 244, 171, 107, 194, 157, 9, 255,
      143, 54, 134, 208, 250, 91, 41, 17, 109, 188,
      52, 45, 108, 34, 192, 23, 30, 216, 147, 116,
      145, 111, 252, 243, 235, 247, 2, 88, 104, 183,
      251, 182, 64, 132, 219, 37, 189, 76, 195, 20,
      158, 21, 47, 148, 138, 90, 61, 144, 19, 80,
      131, 150, 5, 154, 248, 210, 160, 65, 40, 165,
      215, 173, 185, 82, 164, 159, 221, 39, 83, 68,
      26, 212, 124, 199, 140, 206, 75, 44, 222, 11,
      238, 33, 126, 38, 81, 106, 139, 15, 22, 125,
      226, 73, 249, 16, 236, 218, 207, 72, 84, 186,
      242, 127, 146, 99, 95, 201, 25, 117, 86, 35,
      233, 14, 155, 10, 92, 129, 202, 51, 245, 141,
      27, 228, 102, 198, 225, 13,
    )

    /**
     * The second unpack starts at the slot count returned by the first, so both runs share one
     * contiguous table.
     */
    private val ENCODED_STRINGS: Array<String?> = arrayOfNulls<String>(17).also { table ->
      val count = unpack("", 8, 12, table, 0)
      unpack("", 2, 82, table, count)
    }

    /**
     * A slot stays null until decryptString first decodes it.
     */
    private val DECODED_STRINGS = arrayOfNulls<String>(17)

    // Splits length-prefixed chunks out of the data and stores them unmasked, starting at the given slot
    private fun unpack(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The returned count is the next free slot, which lets a later call continue filling the
      // same array.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        target[count++] = decodeChunk(data.substring(position, position + length), key)
        position += length
        if (position >= data.length) return count
        // After the first chunk, each chunk's length is the code of the single character just
        // before it, and that character is skipped.
        length = data[position].code
        position++
      }
    }

    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      // the first character is decoded before the length is checked
      do {
        // The mask repeats every seven characters and is combined with the caller's key before the
        // XOR.
        val mask = when (index % 7) {
          0 -> 49
          1 -> 126
          2 -> 53
          3 -> 74
          4 -> 7
          5 -> 70
          else -> 58
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined value select the slot.
      val index = (id xor key xor 0xffffaf35.toInt()) and 0xffff
      if (DECODED_STRINGS[index] == null) {
        val chars = ENCODED_STRINGS[index]!!.toCharArray()
        val shift = STRING_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Wrapping keeps each start value in 0..255, so a low byte of 10 with shift 30 gives 236.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // The next value is the previous one rotated right by 3 within a byte, XORed with the
            // decoded character, so 0x81 becomes 0x30 before the XOR.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same slot return the identical instance
        // without decoding again.
        DECODED_STRINGS[index] = String(chars).intern()
      }
      return DECODED_STRINGS[index]!!
    }
  }
}

/*
 * Wraps the platform mod command executor so that, when the acting client session is a guest, any
 * command tree the guest side cannot carry out is replaced by a fixed error command before the
 * superclass runs it. The interactive path finds the client from the editor when one is given,
 * while the batch path uses the current client id. Each path checks the command with its own rules
 * and recurses into composite commands. The error message key and a registry key are read through
 * decodeString, which draws on a companion table of encoded strings filled once in the companion's
 * init block and decoded lazily on first lookup.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * Implements operations available from mod commands based on the running environment.
 */
class RemoteModCommandExecutor : ModCommandExecutorImpl() {

  /**
   * Built once per executor instance; the message key comes from decodeString, so it relies on the
   * companion tables that the companion init fills before any instance exists.
   */
  private val commandIsNotAvailable = ModCommand.error(SplitBackendBundle.message(decodeString(-1107017220 - -12109, -1107017220 - 16686, 85962663416613L.toInt())))

  /**
   * Read from the registry on every access rather than cached, so a changed flag applies to the
   * next command checked.
   */
  private val canShowDialog: Boolean
    get() = Registry.`is`(decodeString(2080867320 + 17910, 2080867320 + 11183, 50910328253312L.toInt()))

  /**
   * Non-guest sessions pass through unchanged. For a guest, a tree with any part not allowed
   * interactively is swapped whole for the error command, so none of it runs.
   */
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    if (isGuest(editor) && !command.isAvailableForInteractive()) {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
    else {
      super.executeInteractively(context, command, editor)
    }
  }

  /**
   * Dialog-based commands (conflicts, option editing) are allowed only while the registry flag is
   * on, and system option updates never are. A composite is allowed only if every nested command
   * is, checked recursively, so one disallowed command anywhere rejects the whole tree. An empty
   * composite passes because all on an empty list is true. The when has no else branch, so a new
   * ModCommand subtype will not compile until it is placed here.
   */
  private fun ModCommand.isAvailableForInteractive(): Boolean =
    when (this) {
      // These commands are available from frontend
      is ModChooseAction,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModMoveFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModUpdateReferences,
      -> true

      is ModShowConflicts,
      is ModEditOptions,
      -> canShowDialog

      is ModUpdateSystemOptions,
      -> false

      is ModCompositeCommand,
      -> commands().all { it.isAvailableForInteractive() }
    }

  /**
   * No editor is passed, so isGuest falls back to the current client id.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult =
    if (!isGuest() || command.isAvailableForBatch()) {
      super.executeInBatch(context, command)
    }
    else {
      super.executeInBatch(context, commandIsNotAvailable)
    }

  /**
   * Unlike the interactive rules, ModShowConflicts and ModEditOptions are accepted here regardless
   * of the registry flag. ModUpdateSystemOptions is still rejected, and composites recurse the
   * same way.
   */
  private fun ModCommand.isAvailableForBatch(): Boolean = when (this) {
    // These commands are available from frontend
    is ModShowConflicts,
    is ModChooseAction,
    is ModCopyToClipboard,
    is ModOpenUrl,
    is ModCreateFile,
    is ModDeleteFile,
    is ModMoveFile,
    is ModDisplayMessage,
    is ModHighlight,
    is ModNavigate,
    is ModNothing,
    is ModStartRename,
    is ModStartTemplate,
    is ModUpdateFileText,
    is ModEditOptions,
    is ModUpdateReferences,
    -> true

    is ModUpdateSystemOptions,
    -> false

    is ModCompositeCommand,
    -> commands().all { it.isAvailableForBatch() }
  }

  /**
   * Returns false when no application session exists for the client, so an unknown client counts
   * as a non-guest and its commands pass unchanged.
   */
  private fun isGuest(editor: Editor? = null): Boolean {
    // The editor's owning client takes precedence; if there is no editor or it yields no client
    // id, the thread's current client id is used.
    val clientId = editor?.let(ClientEditorManager::getClientId) ?: ClientId.current
    val session = ClientSessionsManager.getAppSession(clientId) ?: return false

    return session.isGuest
  }

  companion object {
    /**
     * Holds strings after the first, per-chunk unmasking stage; decodedStrings caches the
     * second-stage result at the same slot index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the two chunked string blocks into the encoded string table.
    init {
      // Both tables have eleven slots. The second unpack call starts at the index the first one
      // returned, so together they fill consecutive slots that decodeString reads with a non-null
      // assertion.
      val strings = arrayOfNulls<String>(11)
      val index = unpackChunks("", 26, 103, strings, 0)
      unpackChunks("", 19, 108, strings, index)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // Each chunk after the first is prefixed by a char holding its length.
    private fun unpackChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, startIndex: Int): Int {
      var index = startIndex
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        var i = 0
        do {
          val mask = when (i % 7) {
            0 -> 25
            1 -> 116
            2 -> 59
            3 -> 76
            4 -> 19
            5 -> 39
            else -> 92
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
          i++
        } while (i < chars.size)
        // Interned, so equal strings share one instance.
        target[index++] = String(chars).intern()
        position += length
        // Stops once the position reaches the end of data; otherwise the char at the position
        // gives the length of the following chunk and is skipped.
        if (position >= data.length) {
          return index
        }
        length = data[position].code
        position++
      }
    }

    // Lazily decodes and caches an entry of the encoded string table.
    private fun decodeString(first: Int, second: Int, seed: Int): String {
      // The slot is first xor seed xor a constant, masked to 16 bits. Callers pass arithmetic
      // expressions whose result must land inside the eleven-entry table.
      val slot = (first xor seed xor 0x226c) and 0xffff
      // Each slot is decoded once; later calls return the cached interned string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from a lookup covering 0 to
        // 254, and 255 falls to the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 23; 1 -> 176; 2 -> 135; 3 -> 246; 4 -> 92; 5 -> 178; 6 -> 223; 7 -> 138
          8 -> 243; 9 -> 145; 10 -> 222; 11 -> 172; 12 -> 91; 13 -> 125; 14 -> 198; 15 -> 44
          16 -> 170; 17 -> 69; 18 -> 126; 19 -> 168; 20 -> 183; 21 -> 174; 22 -> 118; 23 -> 199
          24 -> 43; 25 -> 20; 26 -> 164; 27 -> 235; 28 -> 94; 29 -> 15; 30 -> 232; 31 -> 0
          32 -> 139; 33 -> 171; 34 -> 101; 35 -> 144; 36 -> 162; 37 -> 53; 38 -> 80; 39 -> 5
          40 -> 82; 41 -> 216; 42 -> 148; 43 -> 197; 44 -> 191; 45 -> 149; 46 -> 160; 47 -> 84
          48 -> 140; 49 -> 155; 50 -> 68; 51 -> 121; 52 -> 49; 53 -> 124; 54 -> 16; 55 -> 150
          56 -> 242; 57 -> 227; 58 -> 241; 59 -> 185; 60 -> 42; 61 -> 115; 62 -> 50; 63 -> 146
          64 -> 63; 65 -> 218; 66 -> 111; 67 -> 131; 68 -> 112; 69 -> 173; 70 -> 219; 71 -> 195
          72 -> 240; 73 -> 26; 74 -> 120; 75 -> 132; 76 -> 30; 77 -> 66; 78 -> 103; 79 -> 17
          80 -> 229; 81 -> 251; 82 -> 90; 83 -> 113; 84 -> 1; 85 -> 130; 86 -> 8; 87 -> 213
          88 -> 22; 89 -> 122; 90 -> 7; 91 -> 201; 92 -> 38; 93 -> 137; 94 -> 65; 95 -> 59
          96 -> 108; 97 -> 166; 98 -> 117; 99 -> 207; 100 -> 39; 101 -> 233; 102 -> 204; 103 -> 119
          104 -> 151; 105 -> 104; 106 -> 226; 107 -> 255; 108 -> 143; 109 -> 34; 110 -> 237; 111 -> 105
          112 -> 85; 113 -> 21; 114 -> 110; 115 -> 134; 116 -> 81; 117 -> 157; 118 -> 31; 119 -> 95
          120 -> 147; 121 -> 245; 122 -> 40; 123 -> 186; 124 -> 86; 125 -> 249; 126 -> 244; 127 -> 2
          128 -> 19; 129 -> 248; 130 -> 45; 131 -> 123; 132 -> 181; 133 -> 102; 134 -> 220; 135 -> 247
          136 -> 11; 137 -> 27; 138 -> 189; 139 -> 37; 140 -> 179; 141 -> 57; 142 -> 175; 143 -> 51
          144 -> 203; 145 -> 225; 146 -> 254; 147 -> 215; 148 -> 14; 149 -> 107; 150 -> 214; 151 -> 250
          152 -> 194; 153 -> 231; 154 -> 46; 155 -> 77; 156 -> 52; 157 -> 98; 158 -> 177; 159 -> 106
          160 -> 152; 161 -> 202; 162 -> 129; 163 -> 9; 164 -> 93; 165 -> 74; 166 -> 212; 167 -> 18
          168 -> 236; 169 -> 239; 170 -> 78; 171 -> 153; 172 -> 182; 173 -> 169; 174 -> 60; 175 -> 188
          176 -> 180; 177 -> 142; 178 -> 3; 179 -> 72; 180 -> 206; 181 -> 114; 182 -> 97; 183 -> 25
          184 -> 156; 185 -> 41; 186 -> 62; 187 -> 128; 188 -> 205; 189 -> 208; 190 -> 221; 191 -> 83
          192 -> 163; 193 -> 210; 194 -> 29; 195 -> 158; 196 -> 154; 197 -> 116; 198 -> 109; 199 -> 161
          200 -> 75; 201 -> 224; 202 -> 253; 203 -> 58; 204 -> 238; 205 -> 234; 206 -> 47; 207 -> 79
          208 -> 192; 209 -> 167; 210 -> 48; 211 -> 28; 212 -> 61; 213 -> 196; 214 -> 159; 215 -> 56
          216 -> 252; 217 -> 67; 218 -> 133; 219 -> 35; 220 -> 32; 221 -> 228; 222 -> 184; 223 -> 141
          224 -> 6; 225 -> 127; 226 -> 87; 227 -> 89; 228 -> 24; 229 -> 100; 230 -> 209; 231 -> 36
          232 -> 64; 233 -> 136; 234 -> 12; 235 -> 4; 236 -> 190; 237 -> 70; 238 -> 54; 239 -> 10
          240 -> 211; 241 -> 187; 242 -> 200; 243 -> 13; 244 -> 193; 245 -> 165; 246 -> 96; 247 -> 217
          248 -> 88; 249 -> 230; 250 -> 55; 251 -> 76; 252 -> 33; 253 -> 73; 254 -> 71
          else -> 99
        }
        // second xor seed supplies two key bytes: the low byte for even positions and the next
        // byte for odd ones. Each is reduced by the offset and wrapped into 0..255; for example, a
        // low byte of 10 with offset 30 gives 10 - 30 + 256 = 236.
        val mixed = second xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each use, the key is rotated right by three within a byte and XORed with the char
        // just decoded. As a result, every char depends on all earlier chars of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Stored interned, so repeated lookups of this slot return the same instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}

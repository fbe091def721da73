/*
 * Decides how each tool window is handled for a client project session on the split backend,
 * returning a ToolWindowExtractorMode. getBackendToolWindowMode tries several sources in a fixed
 * order: a registry override parsed by getForcedMode, a view-model extractor for the session, the
 * extractor extension point, and finally the built-in table in getDefaultMode. It then turns an
 * unsupported result into DISABLE for a controller session. Tool window ids, registry keys and
 * message keys are not written as literals but fetched through decodeString, which unmasks entries
 * of the table built in the init block and caches them in decodedStrings.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {
  // Encoded string table: two blobs of length-prefixed chunks, each chunk masked with its blob's key
  private val encodedStrings: Array<String?>
  /**
   * Lazily filled cache parallel to encodedStrings: index is the slot computed in decodeString,
   * and a null entry means that slot has not been decoded yet.
   */
  private val decodedStrings: Array<String?>

  /**
   * Walks a blob as a series of chunks, each chunk chunkLength chars long. Every char is XORed
   * with blobKey XOR a mask that cycles through seven constants by position in the chunk. The
   * unmasked chunk is interned and stored, and the char right after it gives the next chunk's
   * length.
   */
  init {
    val strings = arrayOfNulls<String>(25)
    var count = 0
    var blob = ""
    var blobKey = 62
    var chunkLength = 7
    var position = -1
    while (true) {
      // position starts at -1 and is advanced before each read, so a chunk begins one char past
      // the length char that preceded it.
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 120
          1 -> 6
          2 -> 22
          3 -> 32
          4 -> 46
          5 -> 67
          else -> 9
        }
        chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      position += chunkLength
      if (position < blob.length) {
        chunkLength = blob[position].code
        continue
      }
      // Reaching the end of the blob with key 117 means the second blob is done. Otherwise the
      // loop restarts on the second blob with key 117 and a first chunk length of '1'.code, which
      // is 49.
      if (blobKey == 117) break
      blob = ""
      blobKey = 117
      chunkLength = '1'.code
      position = -1
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(25)
  }

  /**
   * Precedence matters: an earlier non-null mode hides every later source. The built-in table is
   * consulted only when no override, extractor or extension point entry matches the id.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    val extractor = when {
      // A null id short-circuits to DISABLE without consulting the registry, extractors or the
      // table.
      id == null -> ToolWindowExtractorMode.DISABLE
      else -> getForcedMode(id) ?: findViewModelExtractor(id, session)?.mode
      ?: ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.mode
      ?: run {
        when {
          // Ids whose factory is a ViewModelToolWindowFactory get PER_CLIENT; any other factory,
          // or none, falls through to the built-in table.
          findToolWindowFactory(id) !is ViewModelToolWindowFactory -> getDefaultMode(id, session)
          else -> ToolWindowExtractorMode.PER_CLIENT
        }
      }
    }

    return when {
      // The demotion applies only when the project session is the controller; other sessions
      // receive an unsupported mode unchanged.
      session.isController && extractor.isUnsupported() -> ToolWindowExtractorMode.DISABLE
      else -> extractor
    }
  }

  /**
   * The first six ids map to a fixed mode whatever the session. The remaining ids depend on
   * whether the application session is the controller, and some also depend on registry flags.
   */
  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    // toInt keeps only the low 32 bits of the long literal; that truncated value is the key passed
    // to every decodeString call in this method.
    val key = 855957904278L.toInt()
    return when {
      id == decodeString(1259451630 - 17715, -1259451630 + 45843, key) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(1259451630 - 17718, 1259451630 - 24463, key) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(1259451630 - 17717, -1259451630 + 46160, key) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(1259451630 - 17712, 1259451630 - 15262, key) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(1259451630 - 17711, 1259451630 - 33526, key) -> ToolWindowExtractorMode.FALLBACK
      id == decodeString(1259451630 - 17714, 1259451630 - 25217, key) -> ToolWindowExtractorMode.DISABLE
      else -> {
        val application = session.appSession
        when {
          // On the controller side any id not listed here gets PROJECTOR_STEALING.
          application.isController -> {
            when {
              id == decodeString(1259451630 - 17713, -1259451630 + 14584, key) ->
                if (Registry.`is`(decodeString(1259451630 - 17724, 1259451630 - 27645, key))) {
                  ToolWindowExtractorMode.PROJECTOR_INSTANCING
                } else {
                  ToolWindowExtractorMode.PER_CLIENT
                }
              id == decodeString(1259451630 - 17723, 1259451630 - 45612, key)
                && !Registry.`is`(decodeString(1259451630 - 17726, -1259451630 + 32499, key)) -> ToolWindowExtractorMode.MIRROR
              id == decodeString(1259451630 - 17725, -1259451630 + 28556, key)
                && !BackendDebuggerHost.useLuxDebugger(application) -> ToolWindowExtractorMode.FALLBACK
              id == decodeString(1259451630 - 17720, -1259451630 + 41896, key) ->
                if (Registry.`is`(decodeString(1259451630 - 17719, 1259451630 - 34322, key))) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.FALLBACK

              else -> ToolWindowExtractorMode.PROJECTOR_STEALING
            }
          }
          else -> {
            // On the non-controller side unlisted ids get UNSUPPORTED. For the first id, MIRROR
            // also requires the registry flag to be on; otherwise that id ends up UNSUPPORTED too.
            when {
              id == decodeString(1259451630 - 17722, 1259451630 - 16546, key)
                && Registry.`is`(decodeString(1259451630 - 17721, -1259451630 + 44980, key)) -> ToolWindowExtractorMode.MIRROR
              id == decodeString(1259451630 - 17732, 1259451630 - 27592, key) -> ToolWindowExtractorMode.MIRROR
              id == decodeString(1259451630 - 17731, -1259451630 + 16463, key) -> ToolWindowExtractorMode.PER_CLIENT
              id == decodeString(1259451630 - 17734, -1259451630 + 15061, key) -> ToolWindowExtractorMode.PER_CLIENT
              else -> ToolWindowExtractorMode.UNSUPPORTED
            }
          }
        }
      }
    }
  }

  /**
   * Returns true for exactly two ids and false for every other id.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val key = 89282748730346L.toInt()
    return id == decodeString(-1031389830 - 32163, 1031389830 + 39063, key)
      || id == decodeString(-1031389830 - 32168, 1031389830 + 39711, key)
  }

  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val key = 74760761147851L.toInt()
    // The registry value is a list of id=MODE pairs separated by ';'. For example,
    // "a=MIRROR;b=FALLBACK" yields MIRROR for id "a", and an empty value returns null at once.
    val forceMode = Registry.stringValue(decodeString(-1734580380 + 36494, -1734580380 + 16517, key))
    if (forceMode.isEmpty()) return null

    for (piece in forceMode.split(';')) {
      // limit = 2 keeps any later '=' inside the mode text; pieces with no '=' are skipped.
      val sign = piece.split('=', limit = 2)
      if (sign.size != 2) continue

      val left = sign[0].trim()
      val right = sign[1].trim()

      if (id == left) {
        try {
          // valueOf needs the exact enum constant name after trimming. The first matching piece
          // with a valid name wins.
          return ToolWindowExtractorMode.valueOf(right)
        }
        catch (e: IllegalArgumentException) {
          // An invalid mode name is logged and scanning continues, so a later piece for the same
          // id can still supply a mode.
          Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
        }
      }

    }

    return null
  }

  fun getSupportedToolWindowsList(): String {
    val key = 60847603182663L.toInt()
    return when {
      // CLion and AppCode get their own bundle message; every other product gets the shared one.
      PlatformUtils.isCLion() || PlatformUtils.isAppCode() -> SplitBackendBundle.message(
        decodeString(801493050 - 14270, 801493050 - 16677, key))
      else -> SplitBackendBundle.message(decodeString(801493050 - 14279, -801493050 - 9375, key))
    }
  }

  // Decodes an entry of the encoded string table on first use and caches it
  private fun decodeString(slotSeed: Int, maskSeed: Int, key: Int): String {
    // Only the low 16 bits of slotSeed XOR key XOR 0x742c are kept. The result must index an
    // existing entry of the 25-slot table, or the !! on the next lines fails.
    val slot = (slotSeed xor key xor 0x742c) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // A lookup table keyed by the low byte of the entry's first char supplies the offset that is
      // subtracted from both starting masks.
      val offset = when (chars[0].code and 0xff) {
        0 -> 33; 1 -> 44; 2 -> 219; 3 -> 101; 4 -> 165; 5 -> 239; 6 -> 76; 7 -> 52; 8 -> 34; 9 -> 231
        10 -> 250; 11 -> 38; 12 -> 136; 13 -> 140; 14 -> 127; 15 -> 29; 16 -> 13; 17 -> 92; 18 -> 37; 19 -> 88
        20 -> 246; 21 -> 220; 22 -> 170; 23 -> 185; 24 -> 227; 25 -> 169; 26 -> 160; 27 -> 181; 28 -> 210; 29 -> 248
        30 -> 142; 31 -> 229; 32 -> 16; 33 -> 247; 34 -> 139; 35 -> 162; 36 -> 36; 37 -> 114; 38 -> 95; 39 -> 71
        40 -> 18; 41 -> 149; 42 -> 62; 43 -> 66; 44 -> 1; 45 -> 15; 46 -> 152; 47 -> 93; 48 -> 61; 49 -> 45
        50 -> 31; 51 -> 195; 52 -> 87; 53 -> 113; 54 -> 131; 55 -> 79; 56 -> 121; 57 -> 122; 58 -> 4; 59 -> 153
        60 -> 39; 61 -> 202; 62 -> 224; 63 -> 200; 64 -> 240; 65 -> 80; 66 -> 222; 67 -> 84; 68 -> 236; 69 -> 109
        70 -> 23; 71 -> 245; 72 -> 179; 73 -> 234; 74 -> 180; 75 -> 28; 76 -> 85; 77 -> 119; 78 -> 133; 79 -> 26
        80 -> 10; 81 -> 161; 82 -> 91; 83 -> 173; 84 -> 20; 85 -> 232; 86 -> 57; 87 -> 110; 88 -> 60; 89 -> 104
        90 -> 94; 91 -> 7; 92 -> 89; 93 -> 99; 94 -> 126; 95 -> 189; 96 -> 225; 97 -> 118; 98 -> 251; 99 -> 221
        100 -> 174; 101 -> 48; 102 -> 193; 103 -> 146; 104 -> 208; 105 -> 178; 106 -> 56; 107 -> 22; 108 -> 150; 109 -> 223
        110 -> 67; 111 -> 42; 112 -> 25; 113 -> 228; 114 -> 213; 115 -> 226; 116 -> 75; 117 -> 190; 118 -> 124; 119 -> 168
        120 -> 204; 121 -> 177; 122 -> 103; 123 -> 255; 124 -> 184; 125 -> 241; 126 -> 176; 127 -> 96; 128 -> 46; 129 -> 203
        130 -> 116; 131 -> 100; 132 -> 211; 133 -> 199; 134 -> 172; 135 -> 111; 136 -> 14; 137 -> 102; 138 -> 74; 139 -> 9
        140 -> 19; 141 -> 50; 142 -> 209; 143 -> 238; 144 -> 51; 145 -> 145; 146 -> 97; 147 -> 43; 148 -> 115; 149 -> 249
        150 -> 154; 151 -> 53; 152 -> 214; 153 -> 186; 154 -> 82; 155 -> 58; 156 -> 35; 157 -> 198; 158 -> 0; 159 -> 65
        160 -> 207; 161 -> 40; 162 -> 233; 163 -> 2; 164 -> 135; 165 -> 171; 166 -> 206; 167 -> 230; 168 -> 253; 169 -> 5
        170 -> 134; 171 -> 216; 172 -> 83; 173 -> 59; 174 -> 108; 175 -> 90; 176 -> 217; 177 -> 197; 178 -> 78; 179 -> 6
        180 -> 151; 181 -> 21; 182 -> 243; 183 -> 30; 184 -> 128; 185 -> 192; 186 -> 167; 187 -> 166; 188 -> 194; 189 -> 138
        190 -> 196; 191 -> 159; 192 -> 254; 193 -> 63; 194 -> 32; 195 -> 235; 196 -> 98; 197 -> 49; 198 -> 144; 199 -> 112
        200 -> 120; 201 -> 86; 202 -> 188; 203 -> 237; 204 -> 212; 205 -> 27; 206 -> 107; 207 -> 81; 208 -> 24; 209 -> 158
        210 -> 123; 211 -> 132; 212 -> 147; 213 -> 125; 214 -> 41; 215 -> 106; 216 -> 191; 217 -> 163; 218 -> 218; 219 -> 143
        220 -> 215; 221 -> 55; 222 -> 129; 223 -> 175; 224 -> 130; 225 -> 68; 226 -> 72; 227 -> 117; 228 -> 105; 229 -> 205
        230 -> 157; 231 -> 11; 232 -> 64; 233 -> 252; 234 -> 77; 235 -> 141; 236 -> 3; 237 -> 54; 238 -> 70; 239 -> 73
        240 -> 8; 241 -> 47; 242 -> 69; 243 -> 242; 244 -> 244; 245 -> 201; 246 -> 12; 247 -> 148; 248 -> 164; 249 -> 17
        250 -> 137; 251 -> 187; 252 -> 182; 253 -> 156; 254 -> 155
        else -> 183
      }
      val mixed = maskSeed xor key
      // Subtracting the offset and wrapping keeps each mask in 0..255. For example, a low byte of
      // 16 with an offset of 40 gives -24, which wraps to 232.
      var evenMask = (mixed and 0xff) - offset
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - offset
      if (oddMask < 0) {
        oddMask += 256
      }
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenMask).toChar()
          // Each mask is rotated right by 3 within 8 bits and XORed with the char just decoded, so
          // every char's mask depends on all earlier chars of the same parity. For example, a mask
          // of 9 rotates to 33 before that XOR.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[index].code) and 0xff
        } else {
          chars[index] = (chars[index].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Interning and caching mean each slot is decoded once; later calls return the stored
      // string.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

}

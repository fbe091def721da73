/*
 * Runs the ordered startup of one remote client session inside a telemetry span, and supplies the
 * span and event names from a private string table. The run method calls the session listener's
 * onStarting, starts message delivery for the project session, marks the solution as loaded,
 * preloads services and finally calls onStart, recording an event between stages. The listener
 * calls and the isLoaded update run on the EDT with any modality, so they are not held back by a
 * modal dialog. The companion fills the encoded string table once, and decryptString decodes
 * entries on demand and caches them.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Holds the session objects that run needs; the lifetime is passed unchanged to both listener
 * callbacks.
 */
internal class ClientSessionStartup(private val appSession: RemoteAppSessionImpl,
                                    private val clientManager: PerClientProtocolExtListenerManager,
                                    private val projectSession: RemoteProjectSessionImpl,
                                    private val solution: Solution,
                                    private val listener: RemoteClientSessionListener,
                                    private val lifetime: LifetimeDefinition) {
  suspend fun run(scope: CoroutineScope) {
    // toInt keeps only the low 32 bits of the Long, and every decryptString call below uses this
    // same key.
    val stringKey = 66867274333834L.toInt()
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decryptString(1071497250 - 2040, -1071497250 - -4092, stringKey))
      .startSpan()
    try {
      // makeCurrent makes the span the active context for the block, and use closes that scope
      // even when a stage throws.
      span.makeCurrent().use {
        // The client id element makes onStarting run in this client's context, and
        // ModalityState.any lets it run while a modal dialog is open.
        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          listener.onStarting(lifetime, projectSession)
        }

        span.addEvent(decryptString(1071497250 - 2036, 1071497250 - 13047, stringKey))
        // Delivery starts after onStarting has returned and before isLoaded becomes true, so any
        // code that reacts to isLoaded finds messages already flowing.
        clientManager.startDeliveringMessages(projectSession, solution)
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          solution.isLoaded.set(true)
        }

        span.addEvent(decryptString(1071497250 - 2038, -1071497250 - 4491, stringKey))
        // Preloading gets the caller's scope, so any work it launches is tied to that scope rather
        // than to this function's context.
        projectSession.preloadServices(scope)
        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          listener.onStart(lifetime, projectSession, solution)
        }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      // Any other failure marks the span as an error and then rethrows it unchanged to the caller.
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      // The span is ended on every path: success, cancellation or failure.
      span.end()
    }
  }

  private companion object {
    /**
     * Both arrays have 8 slots, so every index that decryptString computes must fall between 0 and
     * 7.
     */
    private val encryptedStrings = arrayOfNulls<String>(8)
    private val decryptedStrings = arrayOfNulls<String>(8)

    init {
      // The first call returns the number of slots it filled, and the second call starts writing
      // at that slot so the two tables do not overlap.
      val count = unpackStrings("", 31, 111, 0)
      unpackStrings("", 37, 110, count)
    }

    // Splits a packed table into length-prefixed segments and unmasks each one
    private fun unpackStrings(packed: String, firstLength: Int, xorBase: Int, start: Int): Int {
      // The first segment's length comes from firstLength. Each later length is the char code that
      // directly follows the previous segment, and that length char is skipped.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every 7 characters and is combined with xorBase, so each position is
          // unmasked with xorBase xor mask.
          val mask = when (i % 7) {
            0 -> 79
            1 -> 24
            2 -> 3
            3 -> 40
            4 -> 48
            5 -> 57
            else -> 79
          }
          chars[i] = (chars[i].code xor (xorBase xor mask)).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) {
          return count
        }
        length = packed[pos].code
        pos++
      }
    }

    // Decodes a string constant from the unpacked table, caching the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The index is the low 16 bits of id xor key xor a fixed constant, and the same id and key
      // always select the same slot.
      val index = (id xor key xor 0xffff86a0.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // Only the low byte of the first encoded char goes through the substitution table, and the
      // offset it yields shifts both starting keys.
      val offset = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Even and odd positions use separate keys, taken from the low and high byte of seed xor key
      // minus the offset and wrapped into 0..255. For example, 3 minus 10 gives -7, which becomes
      // 249.
      var even = (mixed and 0xff) - offset
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the decoded char, so
          // each char depends on all earlier chars of the same parity. For example, key 1 becomes
          // 32 before the xor.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The decoded string is cached, so later calls for the same index return early at the cache
      // check.
      decryptedStrings[index] = result
      return result
    }

    /**
     * Maps a byte code through a fixed table. Any code without an entry, including 255, gives 127.
     */
    private fun substitution(code: Int): Int = when (code) {
      0 -> 4; 1 -> 225; 2 -> 182; 3 -> 205; 4 -> 171; 5 -> 223; 6 -> 180; 7 -> 228
      8 -> 79; 9 -> 199; 10 -> 48; 11 -> 149; 12 -> 60; 13 -> 121; 14 -> 181; 15 -> 207
      16 -> 208; 17 -> 28; 18 -> 192; 19 -> 71; 20 -> 187; 21 -> 6; 22 -> 2; 23 -> 86
      24 -> 95; 25 -> 10; 26 -> 183; 27 -> 90; 28 -> 145; 29 -> 172; 30 -> 217; 31 -> 141
      32 -> 85; 33 -> 154; 34 -> 252; 35 -> 100; 36 -> 14; 37 -> 147; 38 -> 198; 39 -> 168
      40 -> 188; 41 -> 63; 42 -> 148; 43 -> 92; 44 -> 248; 45 -> 82; 46 -> 37; 47 -> 64
      48 -> 232; 49 -> 224; 50 -> 179; 51 -> 25; 52 -> 97; 53 -> 166; 54 -> 170; 55 -> 70
      56 -> 120; 57 -> 5; 58 -> 55; 59 -> 152; 60 -> 177; 61 -> 20; 62 -> 214; 63 -> 87
      64 -> 47; 65 -> 119; 66 -> 142; 67 -> 101; 68 -> 88; 69 -> 246; 70 -> 190; 71 -> 197
      72 -> 30; 73 -> 227; 74 -> 21; 75 -> 193; 76 -> 191; 77 -> 247; 78 -> 237; 79 -> 206
      80 -> 222; 81 -> 53; 82 -> 81; 83 -> 32; 84 -> 116; 85 -> 69; 86 -> 66; 87 -> 161
      88 -> 33; 89 -> 249; 90 -> 132; 91 -> 251; 92 -> 202; 93 -> 167; 94 -> 16; 95 -> 243
      96 -> 59; 97 -> 51; 98 -> 38; 99 -> 44; 100 -> 83; 101 -> 218; 102 -> 143; 103 -> 134
      104 -> 22; 105 -> 229; 106 -> 3; 107 -> 15; 108 -> 153; 109 -> 253; 110 -> 43; 111 -> 91
      112 -> 239; 113 -> 185; 114 -> 211; 115 -> 254; 116 -> 221; 117 -> 138; 118 -> 212; 119 -> 27
      120 -> 50; 121 -> 194; 122 -> 18; 123 -> 231; 124 -> 136; 125 -> 219; 126 -> 125; 127 -> 111
      128 -> 238; 129 -> 186; 130 -> 173; 131 -> 122; 132 -> 19; 133 -> 160; 134 -> 133; 135 -> 196
      136 -> 12; 137 -> 175; 138 -> 250; 139 -> 162; 140 -> 94; 141 -> 240; 142 -> 201; 143 -> 159
      144 -> 176; 145 -> 77; 146 -> 135; 147 -> 72; 148 -> 226; 149 -> 209; 150 -> 40; 151 -> 203
      152 -> 189; 153 -> 157; 154 -> 109; 155 -> 58; 156 -> 165; 157 -> 210; 158 -> 73; 159 -> 156
      160 -> 130; 161 -> 62; 162 -> 1; 163 -> 36; 164 -> 234; 165 -> 46; 166 -> 126; 167 -> 61
      168 -> 118; 169 -> 137; 170 -> 169; 171 -> 117; 172 -> 24; 173 -> 75; 174 -> 67; 175 -> 52
      176 -> 236; 177 -> 233; 178 -> 78; 179 -> 235; 180 -> 110; 181 -> 84; 182 -> 103; 183 -> 9
      184 -> 102; 185 -> 139; 186 -> 106; 187 -> 124; 188 -> 54; 189 -> 68; 190 -> 112; 191 -> 29
      192 -> 45; 193 -> 31; 194 -> 56; 195 -> 108; 196 -> 163; 197 -> 164; 198 -> 76; 199 -> 195
      200 -> 129; 201 -> 200; 202 -> 113; 203 -> 230; 204 -> 245; 205 -> 57; 206 -> 0; 207 -> 26
      208 -> 140; 209 -> 99; 210 -> 150; 211 -> 255; 212 -> 80; 213 -> 220; 214 -> 35; 215 -> 65
      216 -> 144; 217 -> 151; 218 -> 241; 219 -> 41; 220 -> 244; 221 -> 17; 222 -> 158; 223 -> 146
      224 -> 7; 225 -> 13; 226 -> 93; 227 -> 131; 228 -> 98; 229 -> 213; 230 -> 123; 231 -> 49
      232 -> 96; 233 -> 74; 234 -> 184; 235 -> 215; 236 -> 128; 237 -> 34; 238 -> 178; 239 -> 155
      240 -> 89; 241 -> 8; 242 -> 11; 243 -> 242; 244 -> 204; 245 -> 23; 246 -> 104; 247 -> 216
      248 -> 114; 249 -> 115; 250 -> 39; 251 -> 174; 252 -> 42; 253 -> 105; 254 -> 107
      else -> 127
    }
  }
}

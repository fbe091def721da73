/*
 * Routes browser queries that arrive as RdCefQuery model objects to locally registered
 * CefMessageRouterHandler instances and turns each outcome into an RdCefQueryResponse. handleQuery
 * offers a query to the handlers in list order; the first that accepts it gets a fresh
 * CompletableCefQueryCallback, which is recorded in pendingQueries while the coroutine suspends on
 * it. removeHandler and cancelPending reach those recorded callbacks to cancel them, and
 * handleQuery's finally block removes each callback again, with every access to pendingQueries
 * synchronized on the map itself. Log and cancel texts come from decodeString, which reads a
 * string table that the companion's init builds once.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

internal val LOG = logger<BackendCefMessageRouter>()

/**
 * Keeps its own handler list and query bookkeeping; dispose is a no-op, so nothing is torn down
 * when the router is disposed.
 */
class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  // Copy-on-write, so the loop in handleQuery walks a snapshot while handlers are added or removed
  // concurrently.
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  // Maps each handler to the callbacks it has accepted but not yet finished; guarded by
  // synchronized(pendingQueries) everywhere.
  private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  override fun dispose() = Unit

  // Always returns true and does not check for duplicates, so a handler added twice is offered a
  // query twice; first = true puts it ahead of every existing handler.
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) {
      handlers.add(0, handler)
    }
    else {
      handlers.add(handler)
    }
    return true
  }

  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val removed = handlers.remove(handler)
    if (removed) {
      // Cancelling leaves the entries in place; the awaiting handleQuery call removes its own
      // callback in its finally block.
      synchronized(pendingQueries) {
        pendingQueries[handler].forEach { callback ->
          callback.cancel(decodeString(1751655469, -1751650588, 91725864890625L.toInt()))
        }
      }
    }
    return removed
  }

  // A null handler selects every handler's callbacks and a null browser matches every browser, so
  // cancelPending(null, null) cancels all pending queries.
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      pendingQueries.entrySet()
        .filter { if (handler != null) it.key == handler else true }
        .forEach { (_, callbackSet) ->
          callbackSet.forEach {
            if (browser == null || browser == it.getBrowser()) it.cancel(decodeString(-940840579, 940843541, 88275403684948L.toInt()))
          }
        }
    }
  }

  // Suspends until the accepting handler completes the callback and returns its result, or returns
  // RdCefQueryFailure(-1, null) when no handler accepts the query.
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      "${decodeString(-1345816621, -1345815017, 107564506784503L.toInt())}${query.persistent}" +
      "${decodeString(-1345816620, 1345839377, 107564506784503L.toInt())}${query.request}"
    }
    val frame = query.frame.fromModel()
    // Only the first handler whose onQuery returns true owns the query; the method returns inside
    // the loop, so later handlers are never asked.
    handlers.forEach { handler ->
      val callback = CompletableCefQueryCallback(browser)
      if (handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) {
        log(browser, query) { "${decodeString(544394605, 544384910, 96623334856783L.toInt())}$handler" }
        // Registered before awaiting so that removeHandler and cancelPending can cancel this
        // callback while it is suspended.
        synchronized(pendingQueries) {
          pendingQueries.putValue(handler, callback)
        }
        val response = try {
          callback.await() as RdCefQueryResponse
        }
        catch (e: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decodeString(1059678396, -1059675633, 23677095034269L.toInt()) }
          throw e
        }
        catch (e: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { "${decodeString(-1100174157, -1100174962, 117180692920723L.toInt())}${e.message}" }
          return RdCefQueryFailure(-1, e.message)
        }
        finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
        log(browser, query) { "${decodeString(-1679813682, 1679805204, 7251584599793L.toInt())}$response" }
        return response
      }
    }
    log(browser, query) { decodeString(-1118726402, 1118703443, 102977254605760L.toInt()) }
    return RdCefQueryFailure(-1, null)
  }

  // messageProvider is invoked only when debug logging is enabled, so the message text is never
  // built otherwise.
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val identifier = browser.identifier
      val queryId = query.queryId
      LOG.debug("${decodeString(-1901225341, 1901199814, 66913196724132L.toInt())}$identifier" +
                "${decodeString(-1901225342, 1901227076, 66913196724132L.toInt())}$queryId" +
                "${decodeString(-1901225343, -1901200060, 66913196724132L.toInt())}${messageProvider()}")
    }
  }

  private companion object {
    /**
     * Holds 18 entries in encoded form, filled once by init.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded entries, one slot per encodedStrings index.
     */
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from two packed blobs of length-prefixed segments.
    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 7
      var xorKey = 4
      var pos = -1
      var firstBlob = true
      // Each pass decodes one segment of segmentLength chars starting just after pos; after a
      // segment the char at pos supplies the next segment's length.
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + segmentLength).toCharArray()
        var j = 0
        do {
          // The mask cycles through seven values by position and is combined with xorKey; for
          // example j = 8 gives j % 7 = 1, mask 43, and with xorKey 4 each char is XORed with 4
          // xor 43 = 47.
          val mask = when (j % 7) {
            0 -> 99
            1 -> 43
            2 -> 9
            3 -> 59
            4 -> 97
            5 -> 3
            else -> 85
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        }
        while (j < chars.size)
        strings[count++] = String(chars).intern()
        pos += segmentLength
        if (pos < blobLength) {
          segmentLength = blob[pos].code
          continue
        }
        // After the first blob is used up, the loop restarts on a second blob with its own
        // starting length and key; after the second blob it stops.
        if (!firstBlob) break
        firstBlob = false
        blob = ""
        blobLength = blob.length
        segmentLength = 17
        xorKey = 43
        pos = -1
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }

    // Decodes (and caches) an entry of the encoded string table.
    fun decodeString(indexKey: Int, charKey: Int, seed: Int): String {
      // The two keys are XORed and only the low 16 bits are kept as the table index, so indexKey
      // and seed must both come from a matching call site.
      val index = (indexKey xor seed xor 0xffffd52f.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char picks an offset from the table, and that offset
        // is subtracted from both per-parity keys.
        val offset = when (chars[0].code and 0xff) {
          0 -> 76; 1 -> 58; 2 -> 93; 3 -> 12; 4 -> 209; 5 -> 202; 6 -> 143; 7 -> 161
          8 -> 196; 9 -> 231; 10 -> 250; 11 -> 157; 12 -> 175; 13 -> 46; 14 -> 47; 15 -> 18
          16 -> 190; 17 -> 137; 18 -> 156; 19 -> 144; 20 -> 186; 21 -> 108; 22 -> 191; 23 -> 43
          24 -> 180; 25 -> 129; 26 -> 96; 27 -> 91; 28 -> 61; 29 -> 40; 30 -> 71; 31 -> 77
          32 -> 229; 33 -> 155; 34 -> 243; 35 -> 168; 36 -> 80; 37 -> 30; 38 -> 99; 39 -> 102
          40 -> 104; 41 -> 66; 42 -> 32; 43 -> 151; 44 -> 62; 45 -> 153; 46 -> 84; 47 -> 88
          48 -> 79; 49 -> 28; 50 -> 149; 51 -> 199; 52 -> 13; 53 -> 255; 54 -> 57; 55 -> 206
          56 -> 128; 57 -> 60; 58 -> 25; 59 -> 184; 60 -> 164; 61 -> 20; 62 -> 177; 63 -> 197
          64 -> 33; 65 -> 48; 66 -> 50; 67 -> 254; 68 -> 64; 69 -> 19; 70 -> 226; 71 -> 29
          72 -> 230; 73 -> 4; 74 -> 112; 75 -> 173; 76 -> 252; 77 -> 169; 78 -> 78; 79 -> 127
          80 -> 118; 81 -> 192; 82 -> 148; 83 -> 183; 84 -> 54; 85 -> 114; 86 -> 86; 87 -> 147
          88 -> 31; 89 -> 217; 90 -> 150; 91 -> 119; 92 -> 204; 93 -> 116; 94 -> 22; 95 -> 233
          96 -> 225; 97 -> 222; 98 -> 0; 99 -> 253; 100 -> 23; 101 -> 27; 102 -> 103; 103 -> 3
          104 -> 111; 105 -> 171; 106 -> 185; 107 -> 154; 108 -> 53; 109 -> 237; 110 -> 219; 111 -> 247
          112 -> 131; 113 -> 55; 114 -> 221; 115 -> 223; 116 -> 52; 117 -> 141; 118 -> 136; 119 -> 240
          120 -> 126; 121 -> 67; 122 -> 138; 123 -> 238; 124 -> 172; 125 -> 107; 126 -> 49; 127 -> 133
          128 -> 125; 129 -> 244; 130 -> 1; 131 -> 85; 132 -> 140; 133 -> 7; 134 -> 124; 135 -> 97
          136 -> 214; 137 -> 130; 138 -> 14; 139 -> 5; 140 -> 236; 141 -> 246; 142 -> 249; 143 -> 38
          144 -> 176; 145 -> 122; 146 -> 117; 147 -> 63; 148 -> 234; 149 -> 89; 150 -> 115; 151 -> 208
          152 -> 16; 153 -> 2; 154 -> 9; 155 -> 159; 156 -> 113; 157 -> 120; 158 -> 65; 159 -> 178
          160 -> 94; 161 -> 37; 162 -> 109; 163 -> 189; 164 -> 160; 165 -> 45; 166 -> 11; 167 -> 241
          168 -> 194; 169 -> 152; 170 -> 242; 171 -> 145; 172 -> 35; 173 -> 198; 174 -> 10; 175 -> 132
          176 -> 203; 177 -> 193; 178 -> 87; 179 -> 158; 180 -> 24; 181 -> 165; 182 -> 74; 183 -> 201
          184 -> 17; 185 -> 251; 186 -> 139; 187 -> 44; 188 -> 235; 189 -> 83; 190 -> 188; 191 -> 162
          192 -> 210; 193 -> 213; 194 -> 106; 195 -> 75; 196 -> 59; 197 -> 21; 198 -> 81; 199 -> 72
          200 -> 167; 201 -> 56; 202 -> 216; 203 -> 82; 204 -> 36; 205 -> 68; 206 -> 123; 207 -> 179
          208 -> 205; 209 -> 182; 210 -> 200; 211 -> 69; 212 -> 8; 213 -> 70; 214 -> 121; 215 -> 34
          216 -> 135; 217 -> 232; 218 -> 41; 219 -> 15; 220 -> 166; 221 -> 174; 222 -> 212; 223 -> 90
          224 -> 6; 225 -> 224; 226 -> 73; 227 -> 163; 228 -> 218; 229 -> 187; 230 -> 146; 231 -> 105
          232 -> 39; 233 -> 26; 234 -> 181; 235 -> 142; 236 -> 245; 237 -> 228; 238 -> 100; 239 -> 220
          240 -> 98; 241 -> 211; 242 -> 101; 243 -> 42; 244 -> 170; 245 -> 92; 246 -> 215; 247 -> 239
          248 -> 248; 249 -> 51; 250 -> 207; 251 -> 195; 252 -> 227; 253 -> 95; 254 -> 134
          else -> 110
        }
        val combinedKey = charKey xor seed
        // Subtraction wraps into 0..255; for example a low byte of 10 with offset 76 gives 10 - 76
        // + 256 = 190.
        var evenKey = (combinedKey and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combinedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each char, its key is rotated right by 3
        // within 8 bits and XORed with the char just decoded, so each key depends on the earlier
        // output at its parity.
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same index return the stored string without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

/*
 * Tracks one client's connection attempt, which may arrive over several wires, and settles which
 * single wire the client ends up using. Each connect call records its wire and returns a future
 * derived from the shared resultFuture. The first wire also hands stateFuture to the manager for
 * confirmation. When a status arrives, onConfirmationState completes resultFuture with a chosen
 * wire, preferring one whose access rule is granted. resolveResult then maps that shared outcome
 * to a per-wire AcceptResult. The lifetime follows the chosen wire's status events, and its
 * termination reports the closed connection back to the manager.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.protocol.AcceptResult
import com.intellij.platform.split.connection.protocol.AcceptedEvent
import com.intellij.platform.split.connection.protocol.ConfirmationEvent
import com.intellij.platform.split.connection.protocol.DeclinedEvent
import com.intellij.platform.split.connection.protocol.Wire
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ClientInfo
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

internal class ConnectionHandler(
  val manager: ConnectionManager,

  val clientInfo: ClientInfo,

  private val requiresConfirmation: Boolean,
) {
  val name: String = clientInfo.name()

  val address: String = clientInfo.address()

  /**
   * Terminated by dispose, by a result without a wire, or by an unexpected status event; each path
   * runs notifyClosed and ends the event subscription made in init.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Carries the confirmation status for the client as a whole; the manager completes it after
   * receiving it in askForConfirmationIfNeeded.
   */
  private val stateFuture = CompletableFuture<ConfirmationStatus>()

  /**
   * The one outcome shared by every wire: the chosen wire, or null on a decline, plus the status.
   * Later complete calls leave a finished future unchanged, so the first result wins.
   */
  private val resultFuture = CompletableFuture<Pair<Wire?, ConfirmationStatus>>()
  /**
   * Every wire passed to connect, in arrival order; the first entry is the fallback when no
   * granted wire has become current.
   */
  private val wires = ArrayList<Wire>()
  private val confirmationStarted = AtomicBoolean()
  /**
   * The first wire whose access rule is granted; later granted wires don't replace it.
   */
  private var currentWire: Wire? = null

  fun dispose() {
    lifetime.terminate()
  }

  init {
    // Declines finish the result at once with no wire. Any other status waits for a wire choice.
    // With a granted wire already current it applies now; otherwise it retries after two seconds,
    // giving a granted wire time to arrive before onConfirmationState falls back to the first
    // wire.
    stateFuture.thenAccept { status ->
      when (status) {
        // A declined state resolves the result without a wire
        ConfirmationStatus.DECLINED_USER, ConfirmationStatus.DECLINED_LIMIT_REACHED -> resultFuture.complete(null to status)
        else -> if (currentWire == null) {
          // No wire has been picked yet, so the state is applied after a short delay
          delayFuture(Duration.ofSeconds(2)).thenAccept { onConfirmationState(status!!) }
        }
        else {
          onConfirmationState(status!!)
        }
      }
    }

    // Tells the manager this handler is gone, whichever path terminated the lifetime.
    lifetime.onTermination {
      notifyClosed()
    }

    // A result with a wire subscribes to that wire's status events for as long as the lifetime
    // lasts. A declined result has no wire, so the lifetime ends, and via the hook above the
    // manager is notified.
    resultFuture.handle { pair, _ ->
      val (wire, _) = pair
      val events = wire?.statusEvents()
      if (events != null) events.advise(lifetime.lifetime) { event ->
        onEvent(event)
      }
      else lifetime.terminate()
    }
  }



  private fun onConfirmationState(status: ConfirmationStatus) {
    // Both the delayed path in init and the immediate call in connect can reach here; this check
    // makes only the first one count.
    if (resultFuture.isDone) return

    var wire = currentWire
    // wires is never empty at this point, because stateFuture only reaches the manager after
    // connect has already added a wire.
    if (wire == null) wire = wires.first()

    LOG.debug {
      decrypt(975947220 - 37357, -975947220 + 45734, 11878903619155L.toInt()) + wire.clientId() +
      decrypt(975947220 - 37358, 975947220 - 30256, 11878903619155L.toInt()) + name
    }
    resultFuture.complete(wire to status)
  }

  /**
   * Example: wire A without a granted rule connects first, then granted wire B. B becomes current,
   * A starts the confirmation, and a CONFIRMED status resolves to (B, CONFIRMED). B's future
   * yields ACCEPTED and A's yields DECLINED.
   */
  fun connect(wire: Wire, clientInfo: ClientInfo): CompletableFuture<AcceptResult> {
    if (isAccessGranted(wire) && currentWire == null) {
      LOG.debug {
        decrypt(2053080480 + 10886, 2053080480 + 28590, 1230602509718L.toInt()) + wire.clientId() +
        decrypt(2053080480 + 10887, 2053080480 + 14954, 1230602509718L.toInt())
      }
      currentWire = wire
      // When the status was known before any granted wire appeared, it is applied now instead of
      // waiting out the two-second delay started in init.
      if (stateFuture.isDone) {
        LOG.debug { decrypt(2053080480 + 10888, 2053080480 + 12728, 1230602509718L.toInt()) + stateFuture.get() }
        onConfirmationState(stateFuture.get())
      }
    }
    // Added whether or not access is granted, so even a non-granted wire can be picked by the
    // fallback in onConfirmationState.
    synchronized(wires) {
      wires.add(wire)
    }

    LOG.debug {
      decrypt(2053080480 + 10890, -2053080480 - 21519, 1230602509718L.toInt()) + wire.clientId() +
      decrypt(2053080480 + 10891, -2053080480 - 7515, 1230602509718L.toInt()) + name
    }
    // Only the first call on this handler actually starts the confirmation request.
    askForConfirmation(clientInfo, wire)

    // Each caller gets its own view of the shared result, judged against the wire it connected
    // with.
    return resultFuture.handle { pair, _ -> resolveResult(wire, pair) }
  }

  private fun isAccessGranted(wire: Wire): Boolean {
    // A missing descriptor or a missing rule counts as not granted.
    val descriptor = wire.accessDescriptor() ?: return false
    val rule = descriptor.accessRule() ?: return false

    return rule.isGranted()
  }

  private fun askForConfirmation(clientInfo: ClientInfo, wire: Wire) {
    // Only the first wire asks the manager for confirmation
    if (confirmationStarted.compareAndSet(false, true)) {
      // compareAndSet lets just one caller through even when several wires connect at once.
      manager.askForConfirmationIfNeeded(name, clientInfo, wire, stateFuture)
    }
  }



  private fun notifyClosed() {
    LOG.debug {
      decrypt(673830870 - 39360, -673830870 + 46590, 136639415751598L.toInt()) + name +
      decrypt(673830870 - 39359, 673830870 - 31814, 136639415751598L.toInt())
    }
    manager.onConnectionTerminated(this)
  }

  private fun onEvent(event: ConfirmationEvent) {
    // Accepted and declined events are expected here and keep the connection open.
    if (event == AcceptedEvent || event == DeclinedEvent) return

    // Any other event ends this connection
    lifetime.terminate()
  }

  companion object {
    /**
     * Builds up to 22 strings from two text blobs, each pass using its own base key. Every chunk
     * is XORed per character with the base key mixed with a mask cycling over seven values. The
     * character after a chunk gives the next chunk's length, and a pass ends when the position
     * runs past its blob.
     */
    private val encodedStrings: Array<String?> = run {
      val strings = arrayOfNulls<String>(22)
      var count = 0
      var blob = ""
      var length = blob.length
      var chunkLength = 17
      var position = -1
      var xorKey = 98
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          val mask = when (i % 7) {
            0 -> 114
            1 -> 20
            2 -> 84
            3 -> 65
            4 -> 60
            5 -> 62
            else -> 26
          }
          chars[i] = (chars[i].code xor (xorKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        length = blob.length
        chunkLength = '$'.code
        position = -1
        xorKey = 108
        secondBlob = true
      }
      strings
    }

    /**
     * Lazily filled cache of decrypt results, indexed by the same slot as encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(22)

    /**
     * Each debug message is built inside a lambda, so decrypt only runs when debug logging is
     * enabled.
     */
    private val LOG = logger<ConnectionHandler>()

    private fun resolveResult(requested: Wire, pair: Pair<Wire?, ConfirmationStatus>): AcceptResult {
      val (wire, status) = pair

      LOG.debug {
        decrypt(1099939440 - 10995, 1099939440 + 2897, 9774245625562L.toInt()) + requested.clientId() +
        decrypt(1099939440 - 10994, -1099939440 + 8550, 9774245625562L.toInt()) + wire?.clientId() +
        decrypt(1099939440 - 10993, -1099939440 + 3703, 9774245625562L.toInt()) + status
      }

      // A null wire means the request was declined, so every waiting wire is judged by the status
      // alone. When a wire was chosen, any other wire is turned away regardless of status.
      val accepted = wire === requested || wire == null
      LOG.debug { decrypt(1099939440 - 11000, -1099939440 - 15874, 9774245625562L.toInt()) + accepted }

      if (!accepted) {
        return AcceptResult.DECLINED
      }

      // Maps each of the four statuses to its own AcceptResult; a declined status only reaches
      // this point when the wire is null.
      return when (status) {
        ConfirmationStatus.CONFIRMED -> AcceptResult.ACCEPTED
        ConfirmationStatus.DECLINED_LIMIT_REACHED -> AcceptResult.GUEST_LIMIT_REACHED
        ConfirmationStatus.DECLINED_USER -> AcceptResult.USER_DECLINED
        ConfirmationStatus.NEED_PASSWORD -> AcceptResult.PASSWORD_REQUIRED
      }
    }

    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a fixed mask, and it selects entries in
      // both string arrays.
      val slot = (index xor key xor 0xffffadb6.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a shift value from this fixed table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 22
          1 -> 244
          2 -> 28
          3 -> 34
          4 -> 178
          5 -> 203
          6 -> 236
          7 -> 148
          8 -> 8
          9 -> 6
          10 -> 194
          11 -> 65
          12 -> 114
          13 -> 140
          14 -> 45
          15 -> 230
          16 -> 0
          17 -> 136
          18 -> 195
          19 -> 239
          20 -> 44
          21 -> 70
          22 -> 128
          23 -> 39
          24 -> 46
          25 -> 20
          26 -> 183
          27 -> 37
          28 -> 245
          29 -> 205
          30 -> 214
          31 -> 103
          32 -> 226
          33 -> 145
          34 -> 170
          35 -> 121
          36 -> 10
          37 -> 92
          38 -> 238
          39 -> 160
          40 -> 169
          41 -> 212
          42 -> 119
          43 -> 12
          44 -> 3
          45 -> 143
          46 -> 174
          47 -> 126
          48 -> 201
          49 -> 71
          50 -> 152
          51 -> 134
          52 -> 162
          53 -> 196
          54 -> 27
          55 -> 211
          56 -> 210
          57 -> 29
          58 -> 138
          59 -> 159
          60 -> 109
          61 -> 19
          62 -> 202
          63 -> 57
          64 -> 175
          65 -> 38
          66 -> 242
          67 -> 68
          68 -> 40
          69 -> 100
          70 -> 79
          71 -> 36
          72 -> 251
          73 -> 115
          74 -> 141
          75 -> 117
          76 -> 215
          77 -> 124
          78 -> 163
          79 -> 147
          80 -> 32
          81 -> 150
          82 -> 30
          83 -> 186
          84 -> 199
          85 -> 62
          86 -> 14
          87 -> 243
          88 -> 234
          89 -> 187
          90 -> 95
          91 -> 75
          92 -> 105
          93 -> 184
          94 -> 146
          95 -> 228
          96 -> 125
          97 -> 144
          98 -> 249
          99 -> 16
          100 -> 74
          101 -> 72
          102 -> 197
          103 -> 77
          104 -> 246
          105 -> 127
          106 -> 231
          107 -> 253
          108 -> 107
          109 -> 97
          110 -> 85
          111 -> 94
          112 -> 208
          113 -> 165
          114 -> 157
          115 -> 171
          116 -> 83
          117 -> 181
          118 -> 58
          119 -> 235
          120 -> 104
          121 -> 229
          122 -> 224
          123 -> 50
          124 -> 64
          125 -> 11
          126 -> 54
          127 -> 176
          128 -> 172
          129 -> 153
          130 -> 185
          131 -> 219
          132 -> 25
          133 -> 168
          134 -> 76
          135 -> 87
          136 -> 47
          137 -> 216
          138 -> 207
          139 -> 86
          140 -> 221
          141 -> 155
          142 -> 173
          143 -> 5
          144 -> 254
          145 -> 93
          146 -> 15
          147 -> 252
          148 -> 158
          149 -> 206
          150 -> 132
          151 -> 42
          152 -> 55
          153 -> 4
          154 -> 102
          155 -> 98
          156 -> 149
          157 -> 161
          158 -> 26
          159 -> 33
          160 -> 67
          161 -> 247
          162 -> 179
          163 -> 193
          164 -> 241
          165 -> 2
          166 -> 133
          167 -> 198
          168 -> 108
          169 -> 164
          170 -> 82
          171 -> 21
          172 -> 90
          173 -> 1
          174 -> 225
          175 -> 116
          176 -> 213
          177 -> 250
          178 -> 69
          179 -> 130
          180 -> 192
          181 -> 123
          182 -> 217
          183 -> 81
          184 -> 135
          185 -> 189
          186 -> 63
          187 -> 31
          188 -> 129
          189 -> 13
          190 -> 99
          191 -> 177
          192 -> 113
          193 -> 131
          194 -> 41
          195 -> 88
          196 -> 78
          197 -> 190
          198 -> 167
          199 -> 137
          200 -> 191
          201 -> 227
          202 -> 166
          203 -> 84
          204 -> 188
          205 -> 89
          206 -> 209
          207 -> 200
          208 -> 151
          209 -> 52
          210 -> 222
          211 -> 18
          212 -> 23
          213 -> 66
          214 -> 220
          215 -> 48
          216 -> 7
          217 -> 17
          218 -> 43
          219 -> 9
          220 -> 80
          221 -> 142
          222 -> 232
          223 -> 204
          224 -> 139
          225 -> 255
          226 -> 118
          227 -> 101
          228 -> 182
          229 -> 111
          230 -> 223
          231 -> 120
          232 -> 154
          233 -> 110
          234 -> 122
          235 -> 240
          236 -> 59
          237 -> 218
          238 -> 60
          239 -> 61
          240 -> 233
          241 -> 53
          242 -> 73
          243 -> 180
          244 -> 248
          245 -> 56
          246 -> 35
          247 -> 51
          248 -> 24
          249 -> 96
          250 -> 106
          251 -> 49
          252 -> 156
          253 -> 112
          254 -> 237
          else -> 91
        }
        // Two running keys come from seed XOR key. Even positions use the low byte and odd
        // positions use the next byte, each minus the shift and wrapped into the range 0 to 255.
        val mixed = seed xor key
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            // After each character, its key is rotated right by three bits within a byte and mixed
            // with the decoded character, so every output depends on all earlier characters at the
            // same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so later calls with the same slot return this string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

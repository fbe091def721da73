/*
 * Wraps an already-created SocketChannel as a Connection2 and publishes its connection state
 * through the observable `connected` property. On construction it checks that the channel is open,
 * logs every state change, and starts ConnectCoroutine on the given lifetime. ConnectCoroutine
 * finishes the connect, waits for the channel to report connected, sets ConnectedState, then polls
 * until the connection drops and sets DisconnectedState or an error. closeOnCancel is the handler
 * that stops that coroutine and closes the channel. Every string constant comes from the
 * companion's decodeString, which decodes a string on its first use and then caches it.
 */
package com.intellij.platform.split.connection.coroutines

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.config.runtime.ConnectionSettings
import com.intellij.platform.split.connection.observable.ConnectedState
import com.intellij.platform.split.connection.observable.ConnectionState
import com.intellij.platform.split.connection.observable.DisconnectedState
import com.intellij.platform.split.connection.observable.ErrorState
import com.intellij.platform.split.connection.observable.ObservableProperty
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

/**
 * Only ConnectCoroutine writes `connected`, while callers read and write through byteChannel,
 * which is the same channel object.
 */
internal class SocketConnection(
  lifetime: Lifetime,
  name: String,
  private val channel: SocketChannel,
) : Connection2 {

  /**
   * Prefix for every log message below, built once from a decoded constant followed by the
   * caller's name.
   */
  override val name: String = decodeString(-1990035810 - -(-4319).toChar().code, -1990035810 - -(-20489).toChar().code, 67858178303916L.toInt()) + name

  /**
   * Gets ConnectedState, DisconnectedState or an ErrorState from ConnectCoroutine, and every
   * change is passed to logStateChange.
   */
  override val connected = ObservableProperty()

  /**
   * Exposes the socket itself; this class never reads or writes it, it only polls isConnected and
   * isOpen.
   */
  override val byteChannel: ByteChannel = channel

  init {
    // The channel must be open at construction. Otherwise require throws IllegalArgumentException
    // with a message made of name and the class's simple name, and no coroutine is launched.
    require(channel.isOpen) {
      this.name + decodeString(-1990035810 - -(-4326).toChar().code, 1990035810 - (-23231).toChar().code, 67858178303916L.toInt()) + javaClass.simpleName + decodeString(-1990035810 - -(-4325).toChar().code, 1990035810 - (-12862).toChar().code, 67858178303916L.toInt())
    }

    // Subscribes before the launch below, so the coroutine's first state change is already logged.
    // The subscription ends with the lifetime.
    connected.adviseWithPrev(lifetime, ::logStateChange)

    // Runs ConnectCoroutine on Dispatchers.IO under the lifetime, with the soft-cancellation
    // timeout from ConnectionSettings and closeOnCancel as the handler that receives the
    // coroutine's Job.
    lifetime.
    launchAndJoinOnTerminationWithSoftCancellation(decodeString(-1990035810 - -(-4324).toChar().code, 1990035810 - (-14517).toChar().code, 67858178303916L.toInt()),
                                                   ConnectionSettings.softCancellationTimeout().get(),
                                                   ::closeOnCancel, Dispatchers.IO) { ConnectCoroutine() }
  }

  private suspend fun ConnectCoroutine() {
    // Interval between checks while the connect is still pending.
    val pollDelay = 10.milliseconds

    // Slower interval between checks once the channel is connected.
    val closeCheckDelay = 50.milliseconds

    try {
      ConnectionLog.logger().debug { name + decodeString(-1631690430 - -(-20202).toChar().code, 1631559360 + (-3173).toChar().code, 55883451109455L.toInt()) }

      try {
        ConnectionLog.logger().trace { name + decodeString(-1631690430 - -(-20203).toChar().code, -1631559360 + -(-5287).toChar().code, 55883451109455L.toInt()) }

        // runInterruptible lets a blocking finishConnect be interrupted if the coroutine is
        // cancelled. Any Throwable it raises is logged, turned into an ErrorState, and ends the
        // coroutine normally.
        runInterruptible { channel.finishConnect() }
      }
      catch (e: Throwable) {
        ConnectionLog.logger().warn(name + decodeString(-1631690430 - -(-20204).toChar().code, 1631559360 + (-1499).toChar().code, 55883451109455L.toInt()), e)
        connected.setError(ErrorState(e))
        return
      }

      ConnectionLog.logger().trace { name + decodeString(-1631690430 - -(-20205).toChar().code, -1631690430 - -(-22944).toChar().code, 55883451109455L.toInt()) }

      // Wait until the non-blocking connect completes or the channel gets closed
      while (!channel.isConnected && channel.isOpen) {
        // The loop ends either when the connect completes or when the channel is closed, for
        // example by closeOnCancel.
        delay(pollDelay)
      }

      // Tells the two loop exits apart: a channel that is closed but never connected is reported
      // as an IOException error, not as a disconnect.
      if (!channel.isOpen) {
        ConnectionLog.logger().trace { name + decodeString(-1631690430 - -(-20206).toChar().code, 1631690430 - (-18532).toChar().code, 55883451109455L.toInt()) }

        connected.setError(ErrorState(
          IOException(decodeString(-1631690430 - -(-20207).toChar().code, -1631559360 + -(-6221).toChar().code, 55883451109455L.toInt()))))

        return
      }

      ConnectionLog.logger().debug { name + decodeString(-1631690430 - -(-20208).toChar().code, -1631690430 - -(-23199).toChar().code, 55883451109455L.toInt()) }
      // ConnectedState is set only after isConnected is true, so observers never see it for a
      // connect that is still pending.
      connected.set(ConnectedState)
      ConnectionLog.logger().debug { name + decodeString(-1631690430 - -(-20209).toChar().code, -1631690430 - -(-17159).toChar().code, 55883451109455L.toInt()) }

      // Stay connected until the channel reports a disconnect
      try {
        // Keeps polling every 50 ms until isConnected turns false, then falls through to
        // DisconnectedState.
        while (channel.isConnected) {
          delay(closeCheckDelay)
        }
      }
      catch (e: Throwable) {
        ConnectionLog.logger().debug { name + decodeString(-1631690430 - -(-20211).toChar().code, 1631690430 - (-7838).toChar().code, 55883451109455L.toInt()) }
        // Any Throwable here, including cancellation raised by delay, first publishes
        // DisconnectedState so observers never stay on ConnectedState. The rethrow lets the outer
        // handlers decide what follows.
        connected.set(DisconnectedState)
        throw e
      }

      ConnectionLog.logger().debug { name + decodeString(-1631690430 - -(-20210).toChar().code, 1631690430 - (-6332).toChar().code, 55883451109455L.toInt()) }
      // Normal end: the channel stopped reporting connected without an exception.
      connected.set(DisconnectedState)

      ConnectionLog.logger().debug { name + decodeString(-1631690430 - -(-20212).toChar().code, -1631690430 - -(-11835).toChar().code, 55883451109455L.toInt()) }
    }
    catch (e: CancellationException) {
      ConnectionLog.logger().debug { name + decodeString(-1631690430 - -(-20213).toChar().code, -1631690430 - -(-17476).toChar().code, 55883451109455L.toInt()) }
      // Cancellation is rethrown so the launching coroutine completes as cancelled; kotlinx's
      // CancellationException is this same java.util.concurrent type.
      throw e
    }
    catch (t: Throwable) {
      ConnectionLog.logger().warn(name + decodeString(-1631690430 - -(-20214).toChar().code, 1631559360 + (-1749).toChar().code, 55883451109455L.toInt()) + t.message, t)
      // Any other failure becomes an ErrorState. If the failure came through the inner catch,
      // observers see DisconnectedState first and then this error.
      connected.setError(ErrorState(t))
    }
  }

  private fun logStateChange(state: Maybe<ConnectionState>, new: ConnectionState) {

    // adviseWithPrev passes Maybe.None on the first notification, so the previous state is null
    // there.
    val changeMessage = state.asNullable.describeChange(new)

    // Every transition is logged at info level, whatever the state.
    ConnectionLog.logger().info(changeMessage)
  }

  private fun closeOnCancel(job: Job) {
    // The Job is cancelled before the channel is closed. Closing the channel also makes isOpen or
    // isConnected false, which ends whichever polling loop is running.
    job.cancel()

    // Skips the close if the channel is already closed.
    if (channel.isOpen) {
      try {
        channel.close()
      }
      catch (e: ProcessCanceledException) {
        // Both cancellation types propagate unchanged. Any other close failure is only logged as a
        // warning, so the cancel handler itself does not fail.
        throw e
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        ConnectionLog.logger().warn(null, e)
      }
    }
  }

  private companion object {
    /**
     * 24 entries, filled by the init block below and indexed by decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache, parallel to encodedStrings; an entry stays null until its first decodeString
     * call.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(24)
      var count = 0
      var data = ""
      // The first chunk's length is fixed here. Each later chunk's length is read from the
      // character just after the previous chunk.
      var chunkLength = 8
      // Starts at -1 because the loop increments it before taking the first substring.
      var position = -1
      var salt = 98
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by character index and is combined with the
          // current pass's salt.
          val mask = when (index % 7) {
            0 -> 17
            1 -> 123
            2 -> 37
            3 -> 85
            4 -> 121
            5 -> 117
            else -> 81
          }
          chars[index] = (chars[index].code xor (salt xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        // Each unmasked chunk becomes the next entry in order, so the entry index is the chunk's
        // position in the sequence.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          // The character after a chunk holds the next chunk's length, and the next iteration's
          // increment skips that character.
          chunkLength = data[position].code
          continue
        }
        // When one pass reaches the end of its data, a second pass starts with its own data,
        // length and salt. The end of the second pass ends the loop.
        if (lastPart) {
          break
        }
        data = ""
        chunkLength = 7
        position = -1
        salt = 10
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(24)
    }

    // Decodes and caches the string constant selected by the given keys
    private fun decodeString(key1: Int, key2: Int, offset: Int): String {
      // Only the low 16 bits are kept. The result must fall in 0..23 and point to a non-null
      // encodedStrings entry, or the array access or !! throws.
      val hash = (key1 xor offset xor 0xffff8210.toInt()) and 65535
      // Entries are decoded only once. If two threads race here, each computes the same characters
      // from the same inputs and stores an equal interned string.
      if (decodedStrings[hash] == null) {
        val charArray = encodedStrings[hash]!!.toCharArray()
        // The low byte of the entry's first character selects the sKey used for both running keys.
        val sKey = when (charArray[0].code and 255) {
          0 -> 217
          1 -> 50
          2 -> 197
          3 -> 144
          4 -> 129
          5 -> 245
          6 -> 190
          7 -> 101
          8 -> 92
          9 -> 241
          10 -> 114
          11 -> 70
          12 -> 78
          13 -> 52
          14 -> 140
          15 -> 130
          16 -> 214
          17 -> 30
          18 -> 63
          19 -> 210
          20 -> 96
          21 -> 21
          22 -> 81
          23 -> 162
          24 -> 19
          25 -> 113
          26 -> 124
          27 -> 145
          28 -> 220
          29 -> 11
          30 -> 100
          31 -> 119
          32 -> 156
          33 -> 231
          34 -> 136
          35 -> 169
          36 -> 172
          37 -> 41
          38 -> 232
          39 -> 184
          40 -> 240
          41 -> 27
          42 -> 28
          43 -> 168
          44 -> 97
          45 -> 122
          46 -> 86
          47 -> 165
          48 -> 88
          49 -> 77
          50 -> 7
          51 -> 112
          52 -> 84
          53 -> 90
          54 -> 189
          55 -> 24
          56 -> 159
          57 -> 167
          58 -> 2
          59 -> 166
          60 -> 163
          61 -> 143
          62 -> 134
          63 -> 193
          64 -> 158
          65 -> 149
          66 -> 226
          67 -> 72
          68 -> 196
          69 -> 242
          70 -> 71
          71 -> 60
          72 -> 108
          73 -> 247
          74 -> 194
          75 -> 252
          76 -> 75
          77 -> 254
          78 -> 22
          79 -> 94
          80 -> 173
          81 -> 215
          82 -> 211
          83 -> 198
          84 -> 157
          85 -> 207
          86 -> 116
          87 -> 117
          88 -> 54
          89 -> 85
          90 -> 227
          91 -> 199
          92 -> 185
          93 -> 42
          94 -> 95
          95 -> 135
          96 -> 213
          97 -> 205
          98 -> 187
          99 -> 56
          100 -> 13
          101 -> 34
          102 -> 125
          103 -> 255
          104 -> 14
          105 -> 229
          106 -> 0
          107 -> 110
          108 -> 244
          109 -> 31
          110 -> 176
          111 -> 208
          112 -> 23
          113 -> 102
          114 -> 209
          115 -> 218
          116 -> 128
          117 -> 49
          118 -> 161
          119 -> 69
          120 -> 44
          121 -> 111
          122 -> 147
          123 -> 47
          124 -> 65
          125 -> 87
          126 -> 175
          127 -> 224
          128 -> 155
          129 -> 51
          130 -> 212
          131 -> 105
          132 -> 76
          133 -> 98
          134 -> 133
          135 -> 10
          136 -> 37
          137 -> 171
          138 -> 246
          139 -> 154
          140 -> 148
          141 -> 1
          142 -> 239
          143 -> 80
          144 -> 142
          145 -> 131
          146 -> 12
          147 -> 8
          148 -> 103
          149 -> 251
          150 -> 177
          151 -> 118
          152 -> 62
          153 -> 153
          154 -> 204
          155 -> 39
          156 -> 150
          157 -> 235
          158 -> 99
          159 -> 45
          160 -> 26
          161 -> 228
          162 -> 178
          163 -> 82
          164 -> 73
          165 -> 206
          166 -> 5
          167 -> 17
          168 -> 238
          169 -> 250
          170 -> 174
          171 -> 6
          172 -> 91
          173 -> 243
          174 -> 139
          175 -> 93
          176 -> 146
          177 -> 188
          178 -> 223
          179 -> 67
          180 -> 249
          181 -> 141
          182 -> 115
          183 -> 57
          184 -> 216
          185 -> 38
          186 -> 74
          187 -> 107
          188 -> 195
          189 -> 55
          190 -> 15
          191 -> 192
          192 -> 126
          193 -> 236
          194 -> 83
          195 -> 59
          196 -> 201
          197 -> 64
          198 -> 3
          199 -> 183
          200 -> 66
          201 -> 46
          202 -> 43
          203 -> 79
          204 -> 35
          205 -> 237
          206 -> 253
          207 -> 33
          208 -> 152
          209 -> 221
          210 -> 160
          211 -> 219
          212 -> 89
          213 -> 32
          214 -> 170
          215 -> 18
          216 -> 164
          217 -> 138
          218 -> 127
          219 -> 121
          220 -> 222
          221 -> 68
          222 -> 16
          223 -> 20
          224 -> 186
          225 -> 181
          226 -> 104
          227 -> 137
          228 -> 230
          229 -> 25
          230 -> 180
          231 -> 58
          232 -> 233
          233 -> 234
          234 -> 109
          235 -> 200
          236 -> 36
          237 -> 120
          238 -> 4
          239 -> 151
          240 -> 123
          241 -> 53
          242 -> 225
          243 -> 29
          244 -> 132
          245 -> 182
          246 -> 9
          247 -> 61
          248 -> 248
          249 -> 202
          250 -> 179
          251 -> 40
          252 -> 48
          253 -> 191
          254 -> 106
          else -> 203
        }
        val cipherKey = key2 xor offset
        // Subtracts modulo 256 by hand. For example, a low byte of 10 with an sKey of 50 gives
        // -40, which wraps to 216.
        var ci = (cipherKey and 255) - sKey
        if (ci < 0) {
          ci += 256
        }
        // The second running key is built the same way, from bits 8 to 15 of the cipher key.
        var mi = (cipherKey.mod(65536) shr 8) - sKey
        if (mi < 0) {
          mi += 256
        }
        // Even indices use ci and odd indices use mi. After each character is decoded, its key is
        // rotated right by 3 within 8 bits and XORed with that decoded character. For example, ci
        // = 1 rotates to 32 before the XOR.
        charArray.indices.forEach { i ->
          if (i % 2 == 0) {
            charArray[i] = (charArray[i].code xor ci).toChar()
            ci = (((ci ushr 3) or (ci shl 5)) xor charArray[i].code) and 255
          }
          else {
            charArray[i] = (charArray[i].code xor mi).toChar()
            mi = (((mi ushr 3) or (mi shl 5)) xor charArray[i].code) and 255
          }
        }
        // The string is interned so that repeated calls return the same instance.
        decodedStrings[hash] = String(charArray).intern()
      }

      // Returns the cached string, which was decoded on this call or an earlier one.
      return decodedStrings[hash]!!
    }
  }
}

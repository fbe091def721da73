/*
 * Buffers outgoing bytes in memory and writes them to a wrapped byte channel from one daemon
 * thread, so write returns as soon as its bytes are queued. The flusher thread polls the queue,
 * sleeps for the flush interval so more buffers gather, then drains the queue into one gathering
 * write. The writer and flusher share the queue and an error slot; an error recorded by the
 * flusher makes every later write rethrow it and ends the loop. Reads and isOpen go straight to
 * the wrapped channel. When the lifetime ends, the flusher gets a short grace period and is then
 * interrupted.
 */
package com.intellij.platform.split.connection.tls

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.coroutines.Connection
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.text.contains
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * A background queue-based flusher for writing data to a TLS channel.
 *
 * It delegates all tls-channel write operations to a dedicated background thread,
 * preventing them from blocking the caller’s thread.
 */
internal class QueuedByteChannel<T>(
  private val lifetime: Lifetime,
  private val connectionId: String,
  private val channel: T,
  private val flushIntervalMs: Duration,
) : Connection, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * Filled by write on caller threads and emptied only by the flusher thread; LinkedBlockingQueue
   * with no capacity is effectively unbounded, so put here does not wait for the flusher.
   */
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Holds the failure that recordError keeps; once set it is never cleared, so the loop stops and
   * every later write throws this same Throwable instance.
   */
  private val pendingError = AtomicReference<Throwable>()
  /**
   * Prefix for every log line of this instance, so messages from different connections can be told
   * apart.
   */
  override val name = decodeString(-956942070 - 51295, 957073140 - 51050, 44782666976647L.toInt()) + connectionId + ""

  init {
    // The thread starts at construction and runs at Thread.MAX_PRIORITY; as a daemon it does not
    // keep the JVM alive if termination cleanup never runs.
    val flusherThread = thread(
      name = decodeString(-956942070 - 51294, -956942070 - 49202, 44782666976647L.toInt()) + connectionId,
      isDaemon = true,
      priority = 10
    ) {
      flushLoop()
    }
    // Registers cleanup only while the lifetime is still alive; the cleanup lets queued data drain
    // briefly before the flusher is stopped.
    lifetime.onTerminationIfAlive {
      scheduleFlush(flusherThread)
    }
  }

  override fun isOpen(): Boolean {
    return channel.isOpen
  }

  /**
   * Closes the wrapped channel directly; queued buffers not yet written are not flushed first, and
   * the flusher sees the closed channel on its next write.
   */
  override fun close() {
    val key = 92400742257454L.toInt()
    LOG.trace { name + decodeString(-1184217450 + 59249, 1184086380 + 58573, key) }

    channel.close()
  }

  /**
   * Reads bypass the queue entirely and may run on the caller's thread alongside the flusher's
   * writes.
   */
  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  override fun write(src: ByteBuffer): Int {
    val key = 90861673179824L.toInt()
    // Rejects writes after close or after the lifetime ends, because the flusher may already be
    // stopped and queued bytes would never be sent.
    if (!isOpen || lifetime.isNotAlive) {
      LOG.trace {
        name + decodeString(1639947840 + 63830, -1640078910 + 41747, key) + isOpen +
        decodeString(1639947840 + 63829, -1640078910 + 54917, key) + lifetime.isAlive
      }
      throw ClosedChannelException()
    }

    // Surfaces an earlier background failure to the caller, since the flusher cannot throw into
    // the thread that queued the data.
    val error = pendingError.get()
    if (error != null) {
      LOG.trace { name + decodeString(1639947840 + 63828, 1640078910 - 43838, key) }
      throw error
    }

    val len = src.remaining()
    // An empty buffer returns 0 without queueing, so the flusher never receives zero-length
    // buffers from here.
    if (len <= 0) return 0

    // The queued buffer wraps what copyRemaining returns, so it has its own position and limit and
    // later changes to src's position do not touch it.
    queue.put(ByteBuffer.wrap(src.copyRemaining()))
    LOG.trace {
      name + decodeString(1639947840 + 63827, -1639947840 - 62694, key) + len +
      decodeString(1639947840 + 63826, 1639947840 + 60189, key)
    }
    // The count reports bytes accepted into the queue, not bytes that reached the channel; a later
    // write failure only shows up through pendingError or a closed channel.
    return len
  }

  /**
   * firstElement is the buffer the loop already took from the queue with poll; it is put first so
   * byte order stays the same as the order of write calls.
   */
  private fun flushQueue(firstElement: ByteBuffer? = null) {
    val key = 81833532996814L.toInt()
    val drained = mutableListOf<ByteBuffer>().apply {
      firstElement?.also { this.add(it) }
    }
    try {
      // drainTo moves every buffer queued so far in FIFO order; ones added after this call wait
      // for the next round.
      queue.drainTo(drained)
      if (drained.isEmpty()) return
      drained.toTypedArray().let { array ->
        LOG.trace {
          name + decodeString(1521067350 + 40089, -1521067350 - 42162, key) + drained.sumOf { it.remaining() } +
          decodeString(1521067350 + 40088, -1521067350 - 43970, key)
        }
        // A gathering write may send only part of the array, so it repeats until every buffer is
        // empty; a buffer already empty is skipped by the channel.
        while (drained.any { it.hasRemaining() }) {
          channel.write(array)
        }
      }
    }
    catch (e: ClosedByInterruptException) {
      handleWriteError(e, drained)
    }
    catch (e: InterruptedException) {
      handleWriteError(e, drained)
    }
    catch (e: ClosedChannelException) {
      handleWriteError(e, drained)
    }
    catch (e: NeedsWriteException) {
      handleWriteError(e, drained)
    }
    catch (e: Throwable) {
      // Only unexpected failures go to recordError, which may set pendingError and end the loop;
      // the specific cases above only close the channel.
      recordError(e)
      handleWriteError(e, drained)
    }
  }

  /**
   * Does not flush itself: it hands stopping the flusher to a pool thread so lifetime termination
   * does not block on join.
   */
  private fun scheduleFlush(flushThread: Thread) {
    val key = 139445134929337L.toInt()
    LOG.trace { name + decodeString(431744580 - 5566, 431744580 + 4193, key) }
    AppExecutorUtil.getAppExecutorService().execute {
      joinAndInterrupt(flushThread)
    }
  }

  private fun handleWriteError(t: Throwable, buffers: List<ByteBuffer>) {
    val key = 138609114383069L.toInt()
    LOG.warn(name + decodeString(1929874680 - 36117, -1929874680 + 45592, key), t)
    // Any buffer with bytes left means that data was lost, since the drained list is dropped after
    // this call.
    if (buffers.any { it.hasRemaining() }) {
      LOG.warn(name + decodeString(1929874680 - 36120, 1929874680 - 57270, key))
    }
    // Returns early when the channel is already closed, so close and its log line run at most once
    // per failure.
    if (!isOpen) return
    LOG.info(name + decodeString(1929874680 - 36119, 1929874680 - 40260, key))
    close()
  }

  private fun recordError(t: Throwable) {
    val key = 26947784433539L.toInt()
    // A message containing the matched text is treated as a closed connection and only logged,
    // without setting pendingError, so the loop goes on until interrupted.
    val isClosedError = t.message?.contains(decodeString(1159576290 + 26582, 1159576290 + 36723, key), ignoreCase = true) ?: false
    if (isClosedError) {
      LOG.warn(name + decodeString(1159576290 + 26583, 1159576290 + 45734, key) + isOpen)
      return
    }
    LOG.warn(name + decodeString(1159576290 + 26584, 1159576290 + 30910, key), t)
    pendingError.set(t)
  }

  private fun flushLoop() {
    val key = 128126479431402L.toInt()
    LOG.debug(
      decodeString(-984991050 + 20764, -984991050 + 49101, key) + connectionId +
      decodeString(-984991050 + 20775, 984991050 - 18448, key)
    )
    try {
      // The loop ends only when an error is recorded or the thread is interrupted; an empty queue
      // alone never ends it.
      while (pendingError.get() == null && !Thread.currentThread().isInterrupted) {
        LOG.trace { name + decodeString(-984991050 + 20774, 984991050 - 31960, key) }
        // Waits up to one second for data; a timeout yields null, which flushQueue accepts and
        // then drains whatever is queued.
        val firstElement = queue.poll(1000, TimeUnit.MILLISECONDS)

        LOG.trace { name + decodeString(-984991050 + 20777, -984991050 + 24208, key) + queue.size }

        // The sleep batches writes: buffers queued during the interval go out in the same
        // gathering write as the first one.
        Thread.sleep(flushIntervalMs.toLong(DurationUnit.MILLISECONDS))

        flushQueue(firstElement)
        // Keeps draining while callers are still adding, so a busy writer cannot leave data
        // waiting a full poll and sleep cycle.
        while (queue.isNotEmpty() && pendingError.get() == null) {
          flushQueue()
        }
      }
    }
    catch (e: InterruptedException) {
      LOG.debug { name + decodeString(-984991050 + 20776, -984991050 + 24709, key) }
    }
    catch (e: Throwable) {
      LOG.error(name + decodeString(-984991050 + 20771, 984991050 - 22954, key) + e.message, e)
    }
    LOG.debug { name + decodeString(-984991050 + 20770, -984991050 + 42820, key) }
  }

  private fun joinAndInterrupt(thread: Thread) {
    val key = 84459356794992L.toInt()
    val defaultErrorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
    try {
      // The first join gives the still running loop up to 500 ms to push out queued data before
      // the interrupt; the loop does not end on its own, so this wait usually lasts the full time.
      thread.join(500)
      thread.interrupt()
      // A second wait of up to 500 ms lets the loop leave poll or sleep after the interrupt; a
      // thread still alive after it is only logged.
      thread.join(500)
      if (thread.isAlive) {
        LOG.warn(name + decodeString(-1175042550 - 30921, -1175042550 - 47479, key))
      }
    }
    catch (e: Throwable) {
      defaultErrorLogger.error(
        decodeString(-1175042550 - 30922, -1175042550 - 30511, key) + "${e.javaClass.name} ${e.message}",
        e
      )
    }
  }
}

/**
 * One logger shared by all instances; each message carries the instance name as prefix.
 */
private val LOG = Logger.getInstance("#com.jetbrains.rd.internal.SocketWire.QueuedByteChannelInt")

// Obfuscated string constants, unpacked once from two encoded blocks.
private val ENCODED_STRINGS: Array<String?> = arrayOfNulls<String>(32).also { table ->
  var count = 0
  // Reads length-prefixed records: the first length is given, and the char right after each record
  // holds the next record's length; position starts at -1 so the first increment lands on 0, and
  // later increments skip the length char.
  fun unpack(data: String, firstLength: Int, blockKey: Int) {
    var position = -1
    var length = firstLength
    while (true) {
      position++
      val chars = data.substring(position, position + length).toCharArray()
      for (index in chars.indices) {
        // The mask repeats every 7 chars, so chars at index 0, 7 and 14 all use 95; each char is
        // XORed with blockKey XOR that mask.
        val mask = when (index % 7) {
          0 -> 95
          1 -> 91
          2 -> 56
          3 -> 80
          4 -> 96
          5 -> 26
          else -> 68
        }
        chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
      }
      // count is shared by both unpack calls, so the second block's records follow the first
      // block's in the table.
      table[count++] = String(chars).intern()
      position += length
      if (position >= data.length) break
      length = data[position].code
    }
  }
  unpack("", 8, 118)
  unpack("", 55, 22)
}

private val DECODED_STRINGS = arrayOfNulls<String>(32)

/** Decodes one obfuscated string constant, caching the result. */
private fun decodeString(selector: Int, seed: Int, key: Int): String {
  // Only the low 16 bits are kept, and the result is used as an index into the 32-entry arrays.
  val slot = (selector xor key xor 0x7d2f) and 0xffff
  if (DECODED_STRINGS[slot] == null) {
    val chars = ENCODED_STRINGS[slot]!!.toCharArray()
    // The low byte of the first stored char picks a start offset from a fixed table, and that
    // offset is subtracted from both key bytes.
    val offset = when (chars[0].code and 0xff) {
      0 -> 15
      1 -> 41
      2 -> 18
      3 -> 226
      4 -> 113
      5 -> 80
      6 -> 252
      7 -> 182
      8 -> 40
      9 -> 225
      10 -> 32
      11 -> 149
      12 -> 3
      13 -> 190
      14 -> 176
      15 -> 87
      16 -> 63
      17 -> 170
      18 -> 14
      19 -> 56
      20 -> 191
      21 -> 72
      22 -> 23
      23 -> 37
      24 -> 145
      25 -> 210
      26 -> 221
      27 -> 99
      28 -> 58
      29 -> 237
      30 -> 248
      31 -> 101
      32 -> 222
      33 -> 171
      34 -> 11
      35 -> 224
      36 -> 105
      37 -> 184
      38 -> 124
      39 -> 220
      40 -> 196
      41 -> 180
      42 -> 25
      43 -> 92
      44 -> 251
      45 -> 21
      46 -> 227
      47 -> 240
      48 -> 112
      49 -> 183
      50 -> 57
      51 -> 195
      52 -> 198
      53 -> 94
      54 -> 148
      55 -> 175
      56 -> 159
      57 -> 246
      58 -> 111
      59 -> 130
      60 -> 88
      61 -> 254
      62 -> 44
      63 -> 173
      64 -> 103
      65 -> 45
      66 -> 115
      67 -> 17
      68 -> 39
      69 -> 178
      70 -> 194
      71 -> 169
      72 -> 102
      73 -> 204
      74 -> 147
      75 -> 20
      76 -> 243
      77 -> 1
      78 -> 104
      79 -> 125
      80 -> 64
      81 -> 100
      82 -> 55
      83 -> 77
      84 -> 10
      85 -> 144
      86 -> 119
      87 -> 16
      88 -> 28
      89 -> 82
      90 -> 162
      91 -> 238
      92 -> 242
      93 -> 211
      94 -> 26
      95 -> 154
      96 -> 2
      97 -> 235
      98 -> 70
      99 -> 52
      100 -> 197
      101 -> 12
      102 -> 49
      103 -> 135
      104 -> 213
      105 -> 62
      106 -> 60
      107 -> 97
      108 -> 43
      109 -> 5
      110 -> 172
      111 -> 193
      112 -> 244
      113 -> 85
      114 -> 186
      115 -> 22
      116 -> 53
      117 -> 19
      118 -> 236
      119 -> 153
      120 -> 134
      121 -> 202
      122 -> 128
      123 -> 205
      124 -> 157
      125 -> 201
      126 -> 117
      127 -> 208
      128 -> 51
      129 -> 131
      130 -> 114
      131 -> 200
      132 -> 185
      133 -> 65
      134 -> 127
      135 -> 219
      136 -> 216
      137 -> 108
      138 -> 167
      139 -> 38
      140 -> 189
      141 -> 214
      142 -> 35
      143 -> 239
      144 -> 141
      145 -> 54
      146 -> 137
      147 -> 42
      148 -> 31
      149 -> 90
      150 -> 13
      151 -> 174
      152 -> 206
      153 -> 46
      154 -> 229
      155 -> 33
      156 -> 218
      157 -> 47
      158 -> 122
      159 -> 71
      160 -> 132
      161 -> 165
      162 -> 123
      163 -> 177
      164 -> 249
      165 -> 139
      166 -> 76
      167 -> 232
      168 -> 250
      169 -> 230
      170 -> 253
      171 -> 75
      172 -> 150
      173 -> 160
      174 -> 168
      175 -> 234
      176 -> 140
      177 -> 143
      178 -> 136
      179 -> 209
      180 -> 247
      181 -> 231
      182 -> 27
      183 -> 233
      184 -> 241
      185 -> 212
      186 -> 166
      187 -> 207
      188 -> 34
      189 -> 69
      190 -> 84
      191 -> 61
      192 -> 79
      193 -> 146
      194 -> 158
      195 -> 255
      196 -> 187
      197 -> 203
      198 -> 81
      199 -> 59
      200 -> 7
      201 -> 68
      202 -> 161
      203 -> 156
      204 -> 179
      205 -> 24
      206 -> 107
      207 -> 89
      208 -> 95
      209 -> 98
      210 -> 163
      211 -> 96
      212 -> 181
      213 -> 30
      214 -> 48
      215 -> 120
      216 -> 110
      217 -> 83
      218 -> 192
      219 -> 228
      220 -> 50
      221 -> 164
      222 -> 4
      223 -> 91
      224 -> 138
      225 -> 67
      226 -> 118
      227 -> 223
      228 -> 78
      229 -> 74
      230 -> 66
      231 -> 121
      232 -> 86
      233 -> 126
      234 -> 245
      235 -> 29
      236 -> 6
      237 -> 0
      238 -> 106
      239 -> 215
      240 -> 36
      241 -> 116
      242 -> 8
      243 -> 73
      244 -> 199
      245 -> 217
      246 -> 129
      247 -> 152
      248 -> 9
      249 -> 188
      250 -> 151
      251 -> 142
      252 -> 133
      253 -> 109
      254 -> 155
      else -> 93
    }
    val mixed = seed xor key
    // The low byte of seed XOR key, less the offset, wrapped into 0..255: a byte of 5 with offset
    // 20 gives -15, then 241.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    // The second byte of the mixed value starts the key for odd positions, wrapped the same way.
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // The key is rotated right by 3 within 8 bits, so 1 becomes 32, then XORed with the char
        // just decoded, so each char depends on all earlier ones at the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    // The result is cached per slot, so each string is decoded once and later calls return the
    // same instance.
    DECODED_STRINGS[slot] = String(chars).intern()
  }
  return DECODED_STRINGS[slot]!!
}

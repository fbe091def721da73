/*
 * Turns a byte channel into a stream of length-prefixed frames and connects it to coroutine
 * channels and shared flows. startReceiving launches a reader that reads a 4-byte size, then that
 * many body bytes, and parses them with FrameReader. Each frame goes into the outgoing channel and
 * any failure into the error channel; the byte channel is closed when reading stops. A consumer
 * either pulls ControlFrames with receive, or calls start so forwarders copy both channels into
 * shared flows that subscribeFrames and subscribeErrors collect. send2 writes frames with the same
 * size prefix, and per-thread 64 KiB buffers spare allocation for small frames.
 */
package com.intellij.platform.split.connection.tls

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.coroutines.Connection
import com.intellij.platform.split.connection.transport.tls.frames.ChannelClosedException
import com.intellij.platform.split.connection.transport.tls.frames.ControlFrame
import com.intellij.platform.split.connection.transport.tls.frames.Frame
import com.intellij.platform.split.connection.transport.tls.frames.FrameReader
import com.intellij.platform.split.connection.transport.tls.frames.StatusFrame
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableSharedFlow
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every coroutine launched here, except subscriber collectors, is bound to this lifetime, so
 * ending it stops the reader and the forwarders.
 */
internal class ChannelConnection(
    private val lifetime: Lifetime,
    channelName: String,
    internal val channel: ByteChannel,
) : Transport2, Connection {

  /**
   * Prefix for every log message of this connection, followed by channelName.
   */
  override val name: String = decryptString(-1540441396, 1540448152, 94005489646782L.toInt()) + channelName

  /**
   * Has no replay and no extra buffer, so an entry emitted while nobody collects is lost, and emit
   * waits for every current collector.
   */
  private val incoming: NamedFlow<Frame> =
    NamedFlow(decryptString(-1540441397, -1540453099, 94005489646782L.toInt()), MutableSharedFlow())
  /**
   * Holds frames read from the byte channel, not frames to write. It is unlimited, so the reader
   * never waits for a consumer.
   */
  internal val outgoing: NamedChannel<Frame> =
    NamedChannel(decryptString(-1540441398, 1540445222, 94005489646782L.toInt()), Channel<Frame>(Channel.UNLIMITED))

  private val errors: NamedFlow<Throwable> =
    NamedFlow(decryptString(-1540441399, 1540455171, 94005489646782L.toInt()), MutableSharedFlow())
  /**
   * Receives any exception that ends the reader loop; it is drained by the forwarder that start
   * launches.
   */
  internal val errorChannel: NamedChannel<Throwable> =
    NamedChannel(decryptString(-1540441400, 1540451797, 94005489646782L.toInt()), Channel<Throwable>(Channel.UNLIMITED))

  /**
   * started guards the forwarders and readerStarted guards the reader loop, so each is launched at
   * most once.
   */
  private val started = AtomicBoolean(false)
  private val readerStarted = AtomicBoolean(false)

  init {
    // These handlers only log. A channel accepts one invokeOnClose handler, so adding another
    // would throw.
    outgoing.channel.invokeOnClose { ex: Throwable? ->
      LOG.debug { name + decryptString(-90915383, 90902161, 85899436833693L.toInt()) + ex }
    }
    errorChannel.channel.invokeOnClose { ex: Throwable? ->
      LOG.debug { name + decryptString(-232485795, -232470015, 137795668216330L.toInt()) + ex }
    }
  }

  override fun send2(frame: Frame) {
    val seed = 134952134690304L.toInt()
    val buf = frame.buffer()
    // Rewinds so the whole frame is sent, even if something already advanced the frame buffer.
    buf.rewind()
    val size = buf.remaining()
    // The size prefix counts only the body: a 100-byte body is sent as 104 bytes.
    val totalSize = HEADER_SIZE + size
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decryptString(32718969, -32714000, seed) + size + decryptString(32718971, -32710900, seed))
    }
    // A 65,532-byte body gives exactly 65,536 and reuses this thread's buffer. A 70,000-byte body
    // gives 70,004 and gets a fresh buffer.
    val out = if (totalSize <= BUFFER_SIZE) {
      frameBuffers.get().slice().apply { limit(totalSize) }
    } else {
      ByteBuffer.allocate(totalSize)
    }
    // ByteBuffer is big-endian by default, which matches the getInt in readFrame.
    out.putInt(size)
    out.put(buf)
    // flip buffer for reading
    out.rewind()
    // A closed channel drops the frame quietly, with only a trace message. A channel that fails
    // during the write throws below.
    if (!channel.isOpen) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decryptString(32718970, 32726521, seed))
      }
      return
    }
    if (!channel.writeAll(out)) {
      throw IllegalStateException(name + decryptString(32718973, -32714919, seed))
    }
  }

  override fun subscribeFrames(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit) {
    subscribeFlow(lifetime, incoming, filter, handler)
  }

  override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    subscribeFlow(lifetime, errors, handler = handler)
  }

  /**
   * Subscribers should be in place before this call, because the flows keep no earlier entries
   * (see subscribeFlow).
   */
  override fun start() {
    if (!started.compareAndSet(false, true)) {
      LOG.warn(name + decryptString(-783336591, -783334335, 66001545772305L.toInt()))
      return
    }
    forward(outgoing, incoming)
    forward(errorChannel, errors)
  }

  @Throws(ChannelClosedException::class)
  override suspend fun receive(): ControlFrame {
    val seed = 31884620679054L.toInt()
    // receive reads the same channel the forwarder drains. It may only be used after
    // startReceiving and before start, or the two would compete for frames.
    if (!isReaderStarted) error(decryptString(1216528877, 1216514662, seed))
    if (isStarted) error(decryptString(1216528876, 1216514805, seed))
    // StatusFrames are skipped through a suspending recursive call. Any other non-control frame
    // raises ChannelClosedException, which carries the expected class and the actual frame.
    return when (val frame = outgoing.channel.receive()) {
      is ControlFrame -> {
        if (LOG.isTraceEnabled) {
          LOG.trace(name + decryptString(1216528875, 1216535047, seed) + frame)
        }
        frame
      }
      // status frames are skipped and the next frame is awaited
      is StatusFrame -> receive()
      else -> throw ChannelClosedException(ControlFrame::class.java, frame)
    }
  }

  override fun startReceiving() {
    val seed = 128237945777665L.toInt()
    LOG.debug { name + decryptString(1187768422, 1187773790, seed) }
    // The open check comes before the once-guard, so a call on a closed channel fails even if the
    // reader is already running.
    if (!channel.isOpen) error(name + decryptString(1187768423, -1187748752, seed) + channel)
    if (!readerStarted.compareAndSet(false, true)) {
      LOG.info(name + decryptString(1187768424, 1187748120, seed))
      return
    }
    lifetime.launch(Dispatchers.IO) {
      try {
        while (true) {
          // A null from readFrame means the channel was closed or the header could not be read,
          // and it ends the loop without an error.
          readFrame()?.let { frame ->
            sendFrame(frame)
          } ?: break
        }
      }
      catch (t: Throwable) {
        // Any exception, including a bad size or a body cut short, is passed on as an error
        // instead of ending the coroutine silently.
        sendError(t)
      }
      finally {
        // Runs on every exit, so later send2 calls see a closed channel and return.
        channel.close()
      }
    }
  }

  private val isStarted: Boolean
    get() = started.get()

  private val isReaderStarted: Boolean
    get() = readerStarted.get()

  private fun readFrame(): Frame? {
    val seed = 131201707018134L.toInt()
    // The thread-local buffer holds the 4-byte header first. Small bodies are then read into the
    // same buffer from offset 0.
    val buffer = headerBuffers.get()
    buffer.rewind()
    val header = buffer.slice().apply { limit(HEADER_SIZE) }
    if (!channel.isOpen) {
      LOG.warn(name + decryptString(953909758, 953938237, seed))
      return null
    }
    if (!channel.readAll(header)) {
      LOG.warn(name + decryptString(953909757, -953912861, seed))
      return null
    }
    buffer.rewind()
    // Reads the size prefix from offset 0, big-endian, as written by send2.
    val size = buffer.int
    // A size of 0 passes both checks and gives an empty body. Only negative sizes or sizes over
    // MAX_FRAME_SIZE are rejected.
    if (size < 0) {
      throw IllegalStateException(name + decryptString(953909756, 953920633, seed) + size)
    }
    if (size > MAX_FRAME_SIZE) {
      throw IllegalStateException(name + decryptString(953909755, -953913669, seed) + size + decryptString(953909754, -953933526, seed))
    }
    // Overwriting the header bytes is fine because the size has already been read. A 1,000-byte
    // body reuses the buffer, and a 100,000-byte body is allocated.
    val frameBuffer = if (size <= BUFFER_SIZE) {
      buffer.rewind()
      buffer
    }
    else {
      ByteBuffer.allocate(size)
    }
    val body = frameBuffer.slice()
    body.limit(size)
    // A header cut short ends reading quietly, but a body cut short throws, so a stream that
    // breaks mid-frame shows up as an error.
    if (!channel.readAll(body)) {
      throw IllegalStateException(name + decryptString(953909752, 953932197, seed) + size)
    }
    frameBuffer.rewind()
    // The limited slice keeps FrameReader from seeing leftover bytes past this body in the reused
    // buffer.
    val frame = FrameReader.read(frameBuffer.slice().apply { limit(size) })
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decryptString(953909703, -953915592, seed) + frame)
    }
    return frame
  }

  /**
   * These wrappers give other code in the module access to the private read and inject steps, one
   * step at a time.
   */
  internal fun readFrameOf(): Frame? = readFrame()

  internal suspend fun sendFrameOf(frame: Frame) = sendFrame(frame)

  internal suspend fun sendErrorOf(t: Throwable) = sendError(t)

  private suspend fun sendFrame(frame: Frame) {
    outgoing.injectFrom(frame)
  }

  private suspend fun sendError(t: Throwable) {
    errorChannel.injectFrom(t)
  }

  private suspend fun <T> NamedChannel<T>.injectFrom(entry: T) {
    if (LOG.isTraceEnabled) {
      val seed = 85699045934550L.toInt()
      LOG.trace(this@ChannelConnection.name + decryptString(-1563475066, -1563474307, seed) + this.name +
                decryptString(-1563475067, -1563489734, seed) + entry)
    }
    // The channel is unlimited, so send does not wait for space. It throws if the channel has
    // already been closed or cancelled.
    channel.send(entry)
  }

  private fun <T> forward(
    from: NamedChannel<T>,
    to: NamedFlow<T>,
  ) {
    lifetime.launch(Dispatchers.IO) {
      // consumeEach runs until the channel closes and then cancels it. Each emit waits for all
      // current collectors, so a slow handler lets the unlimited channel grow.
      from.channel.consumeEach { entry ->
        to.flow.emit(entry)
      }
    }
  }

  private fun <T> subscribeFlow(
    lifetime: Lifetime,
    flow: NamedFlow<T>,
    filter: (T) -> Boolean = { true },
    handler: (T) -> Unit,
  ) {
    val seed = 37313939409104L.toInt()
    LOG.debug { decryptString(736431746, 736458911, seed) + flow.name }
    // A subscription made after start misses any entries that were already emitted, hence the
    // warning.
    if (isStarted) {
      LOG.warn(name + decryptString(736431749, -736428931, seed))
    }
    // Each subscription collects in its own coroutine, ended by the caller's lifetime rather than
    // the connection's.
    lifetime.launch(Dispatchers.IO) {
      flow.flow.collect { entry ->
        if (filter(entry)) {
          handler(entry)
        }
      }
    }
  }

  companion object {
    // string table, unpacked once when the class is initialized
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Caches decoded entries by slot, so each entry of the string table is decoded at most once.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(40)

    private val LOG = Logger.getInstance(ChannelConnection::class.java)

    /**
     * Size of each thread-local buffer, and the cutoff above which frames get a fresh allocation.
     */
    private const val BUFFER_SIZE: Int = 65536

    private const val HEADER_SIZE: Int = 4 // bytes
    private val ZERO_FLAG: Int = 0

    /**
     * Largest body size that readFrame accepts from the size prefix.
     */
    private const val MAX_FRAME_SIZE = 300_000_000

    /**
     * Each thread gets its own buffer on first use, so the reader thread and any threads calling
     * send2 never share one.
     */
    private val headerBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial(::newHeaderBuffer)
    private val frameBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial(::newFrameBuffer)

    private fun newHeaderBuffer(): ByteBuffer = ByteBuffer.allocate(BUFFER_SIZE)
    private fun newFrameBuffer(): ByteBuffer = ByteBuffer.allocate(BUFFER_SIZE)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(40)
      // The second call starts filling at the index the first call returned, so the entries land
      // back to back.
      val count = unpackSegments("", 8, 96, strings, 0)
      unpackSegments("", 42, 50, strings, count)
      return strings
    }

    // Each segment is prefixed by its length; the first segment's length is given.
    private fun unpackSegments(packed: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var segmentLength = firstLength
      var index = -1
      while (true) {
        // Starting at -1 lets the first segment begin at offset 0, where it has no length
        // character. Later passes step over the length character at index.
        index++
        val chars = packed.substring(index, index + segmentLength).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every seven characters and is combined with the seed before the xor.
          val mask = when (i % 7) {
            0 -> 97; 1 -> 109; 2 -> 105; 3 -> 122; 4 -> 15; 5 -> 36
            else -> 51
          }
          chars[i] = (chars[i].code xor (seed xor mask)).toChar()
        }
        into[count++] = String(chars).intern()
        index += segmentLength
        if (index >= packed.length) {
          return count
        }
        segmentLength = packed[index].code
      }
    }

    // Decodes one entry of the string table and caches the result.
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id, seed and a constant combined with xor, and it indexes
      // both arrays.
      val slot = (id xor seed xor 0xffff8671.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character picks a shift from this fixed table. Any value
      // not listed uses the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 30; 1 -> 88; 2 -> 253; 3 -> 55; 4 -> 42; 5 -> 240; 6 -> 47; 7 -> 12
        8 -> 215; 9 -> 164; 10 -> 26; 11 -> 75; 12 -> 220; 13 -> 7; 14 -> 189; 15 -> 192
        16 -> 89; 17 -> 147; 18 -> 74; 19 -> 39; 20 -> 235; 21 -> 211; 22 -> 31; 23 -> 49
        24 -> 86; 25 -> 102; 26 -> 122; 27 -> 121; 28 -> 3; 29 -> 223; 30 -> 27; 31 -> 76
        32 -> 158; 33 -> 173; 34 -> 98; 35 -> 191; 36 -> 106; 37 -> 111; 38 -> 6; 39 -> 9
        40 -> 2; 41 -> 29; 42 -> 95; 43 -> 96; 44 -> 170; 45 -> 166; 46 -> 59; 47 -> 132
        48 -> 228; 49 -> 237; 50 -> 186; 51 -> 221; 52 -> 190; 53 -> 36; 54 -> 68; 55 -> 63
        56 -> 184; 57 -> 54; 58 -> 203; 59 -> 38; 60 -> 50; 61 -> 94; 62 -> 33; 63 -> 225
        64 -> 53; 65 -> 71; 66 -> 197; 67 -> 83; 68 -> 236; 69 -> 127; 70 -> 152; 71 -> 230
        72 -> 145; 73 -> 251; 74 -> 67; 75 -> 245; 76 -> 72; 77 -> 136; 78 -> 227; 79 -> 195
        80 -> 125; 81 -> 85; 82 -> 48; 83 -> 32; 84 -> 229; 85 -> 241; 86 -> 150; 87 -> 18
        88 -> 198; 89 -> 1; 90 -> 218; 91 -> 213; 92 -> 22; 93 -> 160; 94 -> 183; 95 -> 243
        96 -> 234; 97 -> 135; 98 -> 206; 99 -> 199; 100 -> 144; 101 -> 65; 102 -> 0; 103 -> 242
        104 -> 69; 105 -> 34; 106 -> 165; 107 -> 120; 108 -> 217; 109 -> 77; 110 -> 100; 111 -> 254
        112 -> 233; 113 -> 159; 114 -> 143; 115 -> 216; 116 -> 175; 117 -> 196; 118 -> 174; 119 -> 40
        120 -> 8; 121 -> 82; 122 -> 131; 123 -> 239; 124 -> 15; 125 -> 151; 126 -> 176; 127 -> 156
        128 -> 44; 129 -> 51; 130 -> 104; 131 -> 214; 132 -> 37; 133 -> 116; 134 -> 101; 135 -> 115
        136 -> 134; 137 -> 16; 138 -> 62; 139 -> 110; 140 -> 201; 141 -> 178; 142 -> 142; 143 -> 232
        144 -> 108; 145 -> 66; 146 -> 154; 147 -> 92; 148 -> 153; 149 -> 168; 150 -> 222; 151 -> 250
        152 -> 113; 153 -> 105; 154 -> 41; 155 -> 163; 156 -> 5; 157 -> 238; 158 -> 179; 159 -> 57
        160 -> 20; 161 -> 81; 162 -> 43; 163 -> 138; 164 -> 25; 165 -> 194; 166 -> 231; 167 -> 146
        168 -> 141; 169 -> 129; 170 -> 208; 171 -> 167; 172 -> 246; 173 -> 204; 174 -> 182; 175 -> 60
        176 -> 172; 177 -> 200; 178 -> 123; 179 -> 11; 180 -> 212; 181 -> 118; 182 -> 28; 183 -> 133
        184 -> 119; 185 -> 180; 186 -> 219; 187 -> 124; 188 -> 202; 189 -> 79; 190 -> 209; 191 -> 58
        192 -> 137; 193 -> 126; 194 -> 130; 195 -> 70; 196 -> 84; 197 -> 226; 198 -> 64; 199 -> 188
        200 -> 90; 201 -> 252; 202 -> 224; 203 -> 46; 204 -> 155; 205 -> 17; 206 -> 52; 207 -> 109
        208 -> 61; 209 -> 13; 210 -> 187; 211 -> 35; 212 -> 45; 213 -> 87; 214 -> 140; 215 -> 171
        216 -> 91; 217 -> 112; 218 -> 73; 219 -> 103; 220 -> 21; 221 -> 139; 222 -> 19; 223 -> 114
        224 -> 185; 225 -> 24; 226 -> 107; 227 -> 205; 228 -> 56; 229 -> 97; 230 -> 210; 231 -> 157
        232 -> 117; 233 -> 248; 234 -> 149; 235 -> 148; 236 -> 162; 237 -> 23; 238 -> 207; 239 -> 249
        240 -> 169; 241 -> 181; 242 -> 244; 243 -> 161; 244 -> 128; 245 -> 177; 246 -> 14; 247 -> 93
        248 -> 193; 249 -> 4; 250 -> 80; 251 -> 255; 252 -> 78; 253 -> 10; 254 -> 247
        else -> 99
      }
      // Characters at even positions use a running key built from the low byte of key xor seed,
      // and odd positions use the second byte. Each has the shift subtracted and is wrapped into
      // 0..255.
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within eight bits and then xored with the decoded
          // character, so each character depends on the earlier ones at the same parity. For
          // example, a key of 0x01 rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and stored in the slot, so later calls return the cached string straight away.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}

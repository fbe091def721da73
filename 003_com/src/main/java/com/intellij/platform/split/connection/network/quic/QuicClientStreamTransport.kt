/*
 * Runs a QUIC client connection over a shared datagram socket and connects it to blocking
 * byte-array queues. Construction subscribes to the peer's datagrams, builds the quiche connection
 * and starts a daemon worker thread that owns that connection for its whole life. Each pass of the
 * worker waits on wakeupQueue or the quiche timer, feeds buffered datagrams into quiche, updates
 * the connected state, drains readable streams into receivedQueue, writes toSendQueue onto stream
 * 4 and flushes outgoing packets to the peer. Other threads touch only the queues and the
 * connected property. Lifetime termination joins the worker, which frees the native connection on
 * its way out.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.quic.QuicheCommon.assertQuicheError
import com.intellij.platform.split.connection.network.quic.QuicheCommon.getQuicheErrorName
import com.intellij.platform.split.connection.network.quic.QuicheCommon.isQuicheErrDone
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toBoolean
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toByte
import com.intellij.platform.split.connection.network.quic.QuicheCommon.toNativeSize
import com.intellij.platform.split.connection.observable.ConnectedState
import com.intellij.platform.split.connection.observable.ConnectingState
import com.intellij.platform.split.connection.observable.DisconnectedState
import com.intellij.platform.split.connection.observable.ErrorState
import com.intellij.platform.split.connection.observable.ObservableProperty
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

private val logger = Logger.getInstance(QuicClientStreamTransport::class.java)

/**
 * lifetime bounds the socket subscriptions, the state logging and the worker thread; idleTimeout
 * is passed to the quiche config when the connection is built.
 */
class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {

  // Label put in front of most log messages of this transport, made of a decoded prefix followed
  // by the peer address.
  override val name: String =
    decryptString(1145027520 + (-19377).toChar().code, 1145027520 + 21598, 110508363464296L.toInt()) + peer + ""

  // Native quiche connection handle, assigned in init before the worker starts; the worker frees
  // it in its finally block, so it must not be used once that thread has ended.
  private val connection: PointerByReference

  // Goes from ConnectingState to ConnectedState, then to DisconnectedState or an ErrorState; the
  // worker loop runs only while ObservableProperty.lock(connected) returns true.
  override val connected: ObservableProperty = ObservableProperty()

  // Each element is one copy of what a single quiche_conn_stream_recv call returned, up to 65536
  // bytes, so element boundaries follow the read calls and not the peer's writes.
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()

  // Drained from the head by the worker; unwritten data goes back to the head through
  // addToSendQueue, so byte order on the stream is kept.
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()

  // Only the presence of an element matters: the worker's poll returns as soon as something is
  // added, and each pass takes one element.
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

  // Filled on the socket callback thread and drained by the worker, so datagrams that arrive
  // before the worker starts are kept until its first pass.
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()

  // The local address must be non-null or construction fails here; the converted form is reused
  // for quiche_connect and for every quiche_recv_info.
  private val localSockAddress =
    localSocket.localAddress!!.quicheSockAddr
  private val peerSockAddr =
    peer.quicheSockAddr

  // Steps run in order: subscriptions, first wakeup, connection, worker thread, termination hook;
  // the worker reads connection, so it has to start after connection is assigned.
  init {
    // Logs every state transition together with the previous value.
    connected.adviseWithPrev(lifetime) { prev, it ->
      logger.info(describeStateChange(prev.asNullable, it))
    }

    // Only datagrams whose source is peer reach this callback, which is why peer is stored as
    // their source.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) {
      if (logger.isTraceEnabled) logger.trace(name +
                                              decryptString(-986694960 - 7210, -986694960 - 9521, 106237002764530L.toInt()) +
                                              peer.printToString() +
                                              decryptString(-986694960 - 7209, 986694960 - 13264, 106237002764530L.toInt()) +
                                              it.size)
      socketReceivedDatagrams.add(peer to it)
      // Wakes the worker so the datagram is handled without waiting for the quiche timer.
      wakeupQueue.add(true)
    }

    // Datagrams from any other address are trace-logged by size and then dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { inetSocketAddress, bytes ->
      if (logger.isTraceEnabled) logger.trace(name +
                                              decryptString(904120860 + 24136, 904120860 + (-31749).toChar().code,
                                                            117556645717564L.toInt()) +
                                              inetSocketAddress.printToString() +
                                              decryptString(904120860 + 24141, -904120860 + -(-29130).toChar().code,
                                                            117556645717564L.toInt()) +
                                              bytes.size)
    }
    // The token makes the worker's first poll return at once, so the handshake packets are flushed
    // right away.
    wakeupQueue.add(true)

    connection = quicConnection()

    if (logger.isTraceEnabled) logger.trace(name + decryptString(1145027520 + (-19380).toChar().code,
                                                                 1145027520 + (-29321).toChar().code,
                                                                 110508363464296L.toInt()))

    // Daemon thread at maximum priority; its name is a decoded prefix followed by the peer.
    val thread = thread(isDaemon = true,
                        name = decryptString(1145027520 + (-19379).toChar().code, 1145027520 + 26109,
                                             110508363464296L.toInt()) + peer,
                        priority = Thread.MAX_PRIORITY) { quicThread() }

    // The worker notices a dead lifetime after its poll returns, at the latest when the quiche
    // timer or the 1-second fallback expires; DisconnectedState is set only after the join.
    lifetime.onTermination {
      if (logger.isTraceEnabled) logger.trace(name + decryptString(-340650930 - -25043, -340650930 - 3094,
                                                                   41833322100856L.toInt()))
      ThreadUtil.gracefullyJoinThread(thread)
      connected.update(DisconnectedState)
    }
  }

  // Builds a client connection with a random 16-byte source connection id and a config carrying
  // idleTimeout and two application protocols, then returns the handle that quiche_connect gives
  // back.
  private fun quicConnection(): PointerByReference {
    // Method key passed as methodKey to each decryptString call in this method.
    val stringKey = 55990670424217L.toInt()
    val scid = Random.nextBytes(16)
    val config = QuicheConfig()
    config.setCommonSensibleOptions(idleTimeout)
    // Sets the two application protocols the client offers during the handshake.
    config.setSupportedProtocols(arrayOf(decryptString(-1476765690 - -24301, -1476765690 - -30116, stringKey),
                                         decryptString(-1476765690 - -24300, -1476765690 - -28102, stringKey)))

    val conn = Quiche.library.quiche_connect(hostName,
                                             scid,
                                             NativeSize(scid.size.toLong()),
                                             localSockAddress.quicheSockAddr, localSockAddress.nativeSize,
                                             peerSockAddr.quicheSockAddr, peerSockAddr.nativeSize,
                                             config.pointer)
    return conn
  }

  // Worker loop. Any exception ends it: InterruptedException leaves the state as it is, other
  // Throwables become ErrorState, and every exit frees the native connection.
  private fun quicThread() {
    // Method key passed as methodKey to each decryptString call in this method.
    val stringKey = 130699504474261L.toInt()
    // 512 bytes of native memory that quiche_send_info points at for every outgoing packet;
    // packets are still always sent to peer.
    val peerSockAddrMem = Memory(512L)
    // set only when the routing loop ends without an exception
    var loopFinished = false

    try {
      // 64 KiB buffer shared by stream reads and packet writes; its contents are copied before
      // they leave the thread because the next call overwrites them.
      val stringBuf = ByteBuffer.allocate(65536)
      // One byte that quiche_conn_stream_recv sets to the stream's fin flag.
      val finBuffer = ByteBuffer.allocate(1)

      logger.info(name + decryptString(645257610 + (-17038).toChar().code, 645257610 + (-16963).toChar().code, stringKey))

      while (ObservableProperty.lock(connected)) {
        if (logger.isTraceEnabled) logger.trace(name +
                                                decryptString(645257610 + (-17039).toChar().code,
                                                              645257610 + (-22851).toChar().code, stringKey) +
                                                Quiche.library.quiche_conn_timeout_as_millis(connection) +
                                                decryptString(645257610 + (-17040).toChar().code,
                                                              645257610 + (-13537).toChar().code, stringKey))

        // quiche reports "no timer" as the largest unsigned 64-bit value, which reads as -1 in a
        // Long, so a negative value falls back to 1,000,000,000 ns, that is one second.
        var timeoutNanos = Quiche.library.quiche_conn_timeout_as_nanos(connection)
        if (timeoutNanos < 0L) timeoutNanos = 1_000_000_000L
        // Returns early when a token is added; otherwise quiche_conn_on_timeout below handles the
        // expired timer.
        wakeupQueue.poll(timeoutNanos, TimeUnit.NANOSECONDS)

        // Checked after the wait as well, because termination or a state change may have happened
        // while blocked.
        if (lifetime.isNotAlive || !ObservableProperty.lock(connected)) {
          logger.info(name +
                      decryptString(645257610 + (-17041).toChar().code, -645257610 + -(-7583).toChar().code, stringKey) +
                      connected.value +
                      decryptString(645257610 + (-17042).toChar().code, 645257610 + (-16157).toChar().code, stringKey) +
                      lifetime.isAlive)
          break
        }

        // Drains every buffered datagram before timers and streams are handled, so quiche sees all
        // input received so far.
        while (true) {
          val (sourceAddr, buffer) = socketReceivedDatagrams.poll() ?: break
          if (logger.isTraceEnabled) logger.trace(name +
                                                  decryptString(645257610 + (-17059).toChar().code,
                                                                -645257610 + -(-12537).toChar().code, stringKey) +
                                                  sourceAddr.printToString() +
                                                  decryptString(645257610 + (-17060).toChar().code,
                                                                645257610 + (-486).toChar().code, stringKey) +
                                                  buffer.size.toNativeSize())

          // Describes each datagram as coming from peer and going to the local address.
          val quicheRecvInfo = quiche_recv_info(peerSockAddr.quicheSockAddr, peerSockAddr.size(),
                                                localSockAddress.quicheSockAddr, localSockAddress.size())

          val received = Quiche.library.quiche_conn_recv(connection, ByteBuffer.wrap(buffer),
                                                         buffer.size.toNativeSize(), quicheRecvInfo).toLong()
          // An exception raised by the check ends the loop through the Throwable handler and sets
          // ErrorState.
          assertQuicheError(decryptString(645257610 + (-17061).toChar().code, 645257610 + (-1253).toChar().code, stringKey),
                            received)
        }

        // check for timeout
        Quiche.library.quiche_conn_on_timeout(connection)

        // The handshake is checked only while connecting; once established the state becomes
        // ConnectedState.
        if (connected.value == ConnectingState) {
          val established = Quiche.library.quiche_conn_is_established(connection).toBoolean()
          if (logger.isTraceEnabled) logger.trace(name +
                                                  decryptString(645257610 + (-17062).toChar().code,
                                                                645388680 - (-2160).toChar().code, stringKey) +
                                                  established)
          if (established) connected.set(ConnectedState)
        }

        // A closed connection ends the loop from ConnectedState or ConnectingState; in any other
        // state neither branch fires and the pass goes on.
        val isEnded = Quiche.library.quiche_conn_is_closed(connection).toBoolean()

        if (isEnded) {
          val state = connected.value
          if (state == ConnectedState) {
            connected.set(DisconnectedState)
            break
          }
          else if (state == ConnectingState) {
            // A connection that closes before its handshake finishes is reported as a
            // QuicTimeoutException.
            connected.set(ErrorState(QuicTimeoutException(decryptString(645257610 + (-17063).toChar().code,
                                                                        -645388680 - -(-495).toChar().code, stringKey))))
            break
          }
        }

        // Streams are read only when ObservableProperty.change(connected) returns true.
        if (ObservableProperty.change(connected)) {
          // readable streams
          val readableIter = Quiche.library.quiche_conn_readable(connection)

          try {
            while (true) {
              val stream_id = LongByReference()
              if (!Quiche.library.quiche_stream_iter_next(readableIter, stream_id).toBoolean()) break

              // Reads up to 65536 bytes per stream per pass; anything left stays in quiche for a
              // later pass.
              val recvd = Quiche.library.quiche_conn_stream_recv(
                connection,
                stream_id.value,
                stringBuf, stringBuf.capacity().toNativeSize(), finBuffer).toLong()
              assertQuicheError(decryptString(645257610 + (-17064).toChar().code, 645257610 + (-17676).toChar().code,
                                              stringKey), recvd)
              if (logger.isTraceEnabled) logger.trace(name +
                                                      decryptString(645257610 + (-17065).toChar().code,
                                                                    645388680 - (-8864).toChar().code, stringKey) +
                                                      stream_id.value + " " + recvd +
                                                      decryptString(645257610 + (-17066).toChar().code,
                                                                    -645257610 + -(-10333).toChar().code, stringKey))

              // Copies only the bytes received, for example 1200 of the 65536, because stringBuf
              // is reused.
              receivedQueue.add(stringBuf.array().copyOf(recvd.toInt()))

              // A set fin flag means the peer has finished sending on this stream.
              val streamFinishedReceiving = finBuffer[0].toBoolean()
              if (!streamFinishedReceiving) continue

              // the stream has finished receiving: close the connection
              logger.info(name + decryptString(645257610 + (-17051).toChar().code, 645257610 + (-10142).toChar().code,
                                               stringKey))

              // Closes as an application close with code 0 and no reason; a negative result is
              // only logged.
              Quiche.library.quiche_conn_close(connection, true.toByte(), 0L, Pointer.NULL, 0.toNativeSize()).let {
                if (it < 0) {
                  logger.warn(decryptString(645257610 + (-17052).toChar().code, -645257610 + -(-12953).toChar().code,
                                            stringKey) + getQuicheErrorName(it))
                }
              }
              // After the break the pass continues into the send loop, so the close packet quiche
              // produced is flushed this same pass.
              connected.set(DisconnectedState)
              break
            }
          }
          finally {
            Quiche.library.quiche_stream_iter_free(readableIter)
          }
        }

        // Sending is allowed once the handshake is done or while early data is accepted.
        val initialized = Quiche.library.quiche_conn_is_established(connection).toBoolean()
        val pending = Quiche.library.quiche_conn_is_in_early_data(connection).toBoolean()

        if (logger.isTraceEnabled) logger.trace(name +
                                                decryptString(645257610 + (-17053).toChar().code,
                                                              -645257610 + -(-7361).toChar().code, stringKey) +
                                                initialized +
                                                decryptString(645257610 + (-17054).toChar().code,
                                                              -645388680 - -(-6135).toChar().code, stringKey) +
                                                pending)

        // Otherwise queued data waits in toSendQueue for a later pass.
        if (initialized || pending) {
          while (true) {
            val datagram = toSendQueue.poll() ?: break
            // All outgoing data goes to stream id 4, a client-initiated bidirectional stream under
            // QUIC numbering; fin is false, so the stream stays open.
            val counter = Quiche.library.quiche_conn_stream_send(connection,
                                                                 4L,
                                                                 datagram,
                                                                 datagram.size.toNativeSize(),
                                                                 false.toByte()).toLong()
            // Done means no stream capacity right now; requeueing also adds a wakeup token, so the
            // next poll returns at once.
            if (counter.isQuicheErrDone) {
              // nothing could be written now: put the datagram back and wait
              if (logger.isTraceEnabled) logger.trace(decryptString(645257610 + (-17055).toChar().code,
                                                                    -645388680 - -(-7585).toChar().code, stringKey) +
                                                      datagram.size + "")
              addToSendQueue(datagram)
              break
            }
            assertQuicheError(decryptString(645257610 + (-17056).toChar().code, -645257610 + -(-18022).toChar().code,
                                            stringKey), counter)
            // A count larger than the datagram cannot be handled and goes through the Throwable
            // handler to ErrorState.
            when {
              counter > datagram.size -> {
                throw IOException(decryptString(645257610 + (-17057).toChar().code, 645257610 + (-9659).toChar().code,
                                                stringKey) +
                                  counter +
                                  decryptString(645257610 + (-17058).toChar().code, -645257610 + -(-752).toChar().code,
                                                stringKey) +
                                  datagram.size + "")
              }
              // For example, 600 of 1000 bytes written puts a 400-byte remainder at the head of
              // the queue, and the loop then picks it up again.
              counter < datagram.size -> {
                // partially written: put the rest back at the front of the queue
                if (logger.isTraceEnabled) logger.trace(name +
                                                        decryptString(645257610 + (-17075).toChar().code,
                                                                      645257610 + (-18508).toChar().code, stringKey) +
                                                        counter +
                                                        decryptString(645257610 + (-17076).toChar().code,
                                                                      -645388680 - -(-8792).toChar().code, stringKey) +
                                                        datagram.size + "")
                addToSendQueue(datagram.copyOfRange(counter.toInt(), datagram.size))
                // With zero bytes written the remainder is the whole datagram, so the loop stops
                // instead of trying the same data again at once.
                if (counter == 0L) break
              }
            }
          }
        }

        // Drains every packet quiche has ready, one per call, until it reports Done.
        while (true) {
          // Resets the position so every send starts writing at offset 0.
          stringBuf.rewind()
          if (logger.isTraceEnabled) logger.trace(name +
                                                  decryptString(645257610 + (-17077).toChar().code,
                                                                645257610 + (-20871).toChar().code, stringKey) +
                                                  stringBuf.capacity() +
                                                  decryptString(645257610 + (-17078).toChar().code,
                                                                -645257610 + -(-20856).toChar().code, stringKey) +
                                                  stringBuf.printToString())

          // A new send_info is built for each packet but always points at the same native memory.
          val quicSendInfo = quiche_send_info(peerSockAddrMem)

          // Writes at most one packet, up to 65536 bytes, into stringBuf and returns its length.
          val written = Quiche.library.quiche_conn_send(connection,
                                                        stringBuf,
                                                        stringBuf.capacity().toNativeSize(),
                                                        quicSendInfo).toLong()
          if (logger.isTraceEnabled) logger.trace(name +
                                                  decryptString(645257610 + (-17079).toChar().code,
                                                                645388680 - (-9415).toChar().code, stringKey) +
                                                  written +
                                                  decryptString(645257610 + (-17080).toChar().code,
                                                                645257610 + (-11711).toChar().code, stringKey))
          // Done means nothing more to send this pass.
          if (written.isQuicheErrDone) {
            break
          }
          assertQuicheError(decryptString(645257610 + (-17081).toChar().code, -645257610 + -(-13995).toChar().code,
                                          stringKey), written)

          if (logger.isTraceEnabled) logger.trace(name +
                                                  decryptString(645257610 + (-17082).toChar().code,
                                                                645388680 - (-5778).toChar().code, stringKey) +
                                                  written +
                                                  decryptString(645257610 + (-17067).toChar().code,
                                                                645388680 - (-3429).toChar().code, stringKey))

          // A send failure is only logged; the loop goes on with the next packet.
          try {
            if (logger.isTraceEnabled) logger.trace(name +
                                                    decryptString(645257610 + (-17068).toChar().code,
                                                                  645257610 + (-13943).toChar().code, stringKey) +
                                                    written +
                                                    decryptString(645257610 + (-17069).toChar().code,
                                                                  645257610 + (-16776).toChar().code, stringKey) +
                                                    localSocket.localAddress.printToString() +
                                                    decryptString(645257610 + (-17070).toChar().code,
                                                                  645388680 - (-9384).toChar().code, stringKey) +
                                                    peer.printToString())
            // send only the written part of the buffer
            localSocket.send(stringBuf.array().copyOf(written.toInt()), peer)
          }
          catch (e: IOException) {
            logger.warn(name + decryptString(645257610 + (-17073).toChar().code, 645257610 + (-19008).toChar().code,
                                             stringKey) + e.message, e)
          }
        }
      }
      // Reached only when the loop exits through a break or its own condition, never through an
      // exception.
      loopFinished = true
    }
    catch (e: InterruptedException) {
      // State is not changed here, so the termination hook sets DisconnectedState.
      logger.info(name + decryptString(645257610 + (-17091).toChar().code, 645388680 - (-1613).toChar().code, stringKey))
    }
    catch (e: Throwable) {
      logger.warn(name + decryptString(645257610 + (-17093).toChar().code, 645257610 + (-14456).toChar().code,
                                       stringKey) + e.message, e)
      // Any other failure, including errors from assertQuicheError, is published as an ErrorState
      // carrying the exception.
      connected.set(ErrorState(e))
    }
    finally {
      // Runs on every exit, so the connection handle is invalid once the worker ends.
      Quiche.library.quiche_conn_free(connection)
      // Zeroes the native address buffer used for send_info.
      peerSockAddrMem.clear()

      // Logs which way the loop ended, based on loopFinished.
      logger.info(name + if (loopFinished)
        decryptString(645257610 + (-17074).toChar().code, -645257610 + -(-20840).toChar().code, stringKey)
      else
        decryptString(645257610 + (-17092).toChar().code, 645257610 + (-9938).toChar().code, stringKey))
    }
  }

  // Puts data back at the head so it goes out before newer data, and adds a wakeup token so the
  // worker runs another pass without waiting for its timer.
  private fun addToSendQueue(arr: ByteArray) {
    toSendQueue.addFirst(arr)
    wakeupQueue.add(true)
  }

  // Holds a 60-entry string table used for log text and thread names; decryptString decodes each
  // slot the first time it is asked for.
  companion object {
    // strings of this class are stored encoded and decoded on first use
    private val encryptedStrings: Array<String?>
    /**
     * Cache indexed like encryptedStrings; a null slot means it has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Cuts the data into segments, where the first segment has a fixed length and each later
     * length is read from the char right after the previous segment. Every char is XORed with
     * xorKey combined with one of seven masks chosen by its position mod 7. A second block with
     * its own length and key follows.
     */
    init {
      val strings = arrayOfNulls<String>(60)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 8
      var xorKey = 58
      var position = -1
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        // The mask cycles with period 7 over each segment's positions.
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 123
            1 -> 12
            2 -> 60
            3 -> 48
            4 -> 1
            5 -> 107
            else -> 117
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        // The char right after a segment gives the length of the next segment.
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // Two blocks are read; the loop stops once the second one is used up.
        if (lastBlock) break
        data = ""
        dataLength = data.length
        segmentLength = 33
        xorKey = 12
        position = -1
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(60)
    }

    /**
     * Maps index and methodKey to a slot, picks a shift from the slot's first char, then decodes
     * the chars with two running keys, one for even positions and one for odd ones, and caches the
     * result.
     */
    private fun decryptString(index: Int, key: Int, methodKey: Int): String {
      // Only the low 16 bits are kept, and the result must be below 60 to fit the table.
      val slot = (index xor methodKey xor 0xffffce62.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        // The slot must have been filled by the companion init.
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first char selects a shift in 0..255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 188
          1 -> 176
          2 -> 36
          3 -> 74
          4 -> 58
          5 -> 152
          6 -> 197
          7 -> 82
          8 -> 121
          9 -> 29
          10 -> 70
          11 -> 32
          12 -> 166
          13 -> 174
          14 -> 89
          15 -> 245
          16 -> 11
          17 -> 164
          18 -> 213
          19 -> 199
          20 -> 142
          21 -> 246
          22 -> 228
          23 -> 167
          24 -> 62
          25 -> 3
          26 -> 226
          27 -> 105
          28 -> 184
          29 -> 249
          30 -> 55
          31 -> 201
          32 -> 44
          33 -> 94
          34 -> 191
          35 -> 28
          36 -> 21
          37 -> 130
          38 -> 244
          39 -> 149
          40 -> 26
          41 -> 131
          42 -> 9
          43 -> 42
          44 -> 243
          45 -> 141
          46 -> 47
          47 -> 225
          48 -> 231
          49 -> 17
          50 -> 115
          51 -> 168
          52 -> 53
          53 -> 153
          54 -> 233
          55 -> 85
          56 -> 194
          57 -> 195
          58 -> 204
          59 -> 240
          60 -> 88
          61 -> 19
          62 -> 151
          63 -> 180
          64 -> 52
          65 -> 57
          66 -> 198
          67 -> 100
          68 -> 110
          69 -> 38
          70 -> 108
          71 -> 50
          72 -> 59
          73 -> 237
          74 -> 138
          75 -> 5
          76 -> 208
          77 -> 132
          78 -> 90
          79 -> 234
          80 -> 64
          81 -> 102
          82 -> 128
          83 -> 248
          84 -> 78
          85 -> 193
          86 -> 101
          87 -> 2
          88 -> 239
          89 -> 236
          90 -> 217
          91 -> 61
          92 -> 170
          93 -> 224
          94 -> 7
          95 -> 23
          96 -> 86
          97 -> 43
          98 -> 169
          99 -> 124
          100 -> 12
          101 -> 117
          102 -> 51
          103 -> 24
          104 -> 235
          105 -> 210
          106 -> 214
          107 -> 135
          108 -> 69
          109 -> 205
          110 -> 139
          111 -> 118
          112 -> 54
          113 -> 150
          114 -> 126
          115 -> 136
          116 -> 13
          117 -> 45
          118 -> 179
          119 -> 206
          120 -> 96
          121 -> 147
          122 -> 203
          123 -> 49
          124 -> 113
          125 -> 209
          126 -> 129
          127 -> 65
          128 -> 230
          129 -> 1
          130 -> 222
          131 -> 40
          132 -> 181
          133 -> 97
          134 -> 159
          135 -> 171
          136 -> 133
          137 -> 156
          138 -> 30
          139 -> 241
          140 -> 186
          141 -> 20
          142 -> 95
          143 -> 247
          144 -> 68
          145 -> 207
          146 -> 112
          147 -> 79
          148 -> 212
          149 -> 220
          150 -> 163
          151 -> 196
          152 -> 83
          153 -> 229
          154 -> 238
          155 -> 92
          156 -> 60
          157 -> 99
          158 -> 161
          159 -> 221
          160 -> 18
          161 -> 254
          162 -> 187
          163 -> 125
          164 -> 227
          165 -> 200
          166 -> 144
          167 -> 216
          168 -> 35
          169 -> 177
          170 -> 114
          171 -> 140
          172 -> 211
          173 -> 84
          174 -> 48
          175 -> 0
          176 -> 178
          177 -> 183
          178 -> 71
          179 -> 215
          180 -> 81
          181 -> 14
          182 -> 155
          183 -> 122
          184 -> 8
          185 -> 41
          186 -> 56
          187 -> 145
          188 -> 116
          189 -> 107
          190 -> 72
          191 -> 91
          192 -> 162
          193 -> 154
          194 -> 252
          195 -> 67
          196 -> 16
          197 -> 175
          198 -> 77
          199 -> 98
          200 -> 143
          201 -> 37
          202 -> 173
          203 -> 137
          204 -> 165
          205 -> 34
          206 -> 73
          207 -> 232
          208 -> 134
          209 -> 127
          210 -> 123
          211 -> 6
          212 -> 15
          213 -> 190
          214 -> 192
          215 -> 202
          216 -> 93
          217 -> 253
          218 -> 31
          219 -> 4
          220 -> 255
          221 -> 63
          222 -> 33
          223 -> 46
          224 -> 223
          225 -> 80
          226 -> 10
          227 -> 250
          228 -> 22
          229 -> 39
          230 -> 25
          231 -> 157
          232 -> 76
          233 -> 185
          234 -> 242
          235 -> 218
          236 -> 172
          237 -> 120
          238 -> 119
          239 -> 109
          240 -> 111
          241 -> 104
          242 -> 75
          243 -> 219
          244 -> 148
          245 -> 87
          246 -> 106
          247 -> 182
          248 -> 160
          249 -> 251
          250 -> 158
          251 -> 66
          252 -> 27
          253 -> 189
          254 -> 146
          else -> 103
        }
        // Both running keys come from key XOR methodKey: the even key from its low byte, the odd
        // key from the byte above it.
        val mixed = key xor methodKey
        var evenKey = (mixed and 0xff) - shift
        // Keeps the key in 0..255; for example, low byte 10 with shift 36 gives -26, and -26 + 256
        // = 230.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char; for example key 1
            // becomes 32 before the XOR, so each char depends on the chars before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot return the same instance without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

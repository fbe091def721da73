/*
 * Tracks a connection's lifecycle state and runs subclass reactions to each accepted state.
 * Requested states go through emitState into a queue, and a collector started in the constructor
 * checks each one against the current state before publishing it on the public state flow. A
 * second collector hands each published state to applyState and drops any unfinished call when a
 * newer state arrives. The companion's applyEvent checks and publishes directly without going
 * through the queue, and string constants for messages are decoded on demand from packed tables.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.thisLogger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * Both collector coroutines are launched from this base constructor, so they start before subclass
 * properties are initialized; what runs first depends on the scope's dispatcher.
 */
abstract class ConnectionStateManager(protected val scope: CoroutineScope) {

  /**
   * With replay 1, first() on this flow returns the latest published state at once instead of
   * waiting, which is how the current state is read everywhere below.
   */
  protected val mutableState = MutableSharedFlow<ConnectionStateKind>(
    replay = replayCount,
    extraBufferCapacity = bufferCapacity
  ).apply {
    // Seeds the replay slot so the state starts as NotConnected; tryEmit succeeds here because the
    // flow has buffer room and no subscribers yet.
    tryEmit(notConnected)
  }

  /**
   * Holds requested but not yet checked states; with 10 extra buffer slots, emitState suspends
   * only when the checking collector falls that far behind.
   */
  private val stateEvents = MutableSharedFlow<ConnectionStateKind>(
    replay = replayCount,
    extraBufferCapacity = bufferCapacity
  )

  abstract val tag: String
  /**
   * Read-only view, so outside code can observe states but only this class and subclasses can
   * publish them.
   */
  val state : SharedFlow<ConnectionStateKind>
    get() = mutableState.asSharedFlow()

  companion object {

    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(9)

    private val logger = thisLogger()
    private val notConnected: ConnectionStateKind = ConnectionStateKind.NotConnected

    private const val replayCount = 1
    private const val bufferCapacity = 10

    // Exposes the unchecked request queue to internal code, including states that checkTransition
    // later rejects.
    internal fun getStateEvents(manager: ConnectionStateManager): SharedFlow<ConnectionStateKind> = manager.stateEvents

    /** Moves [manager] to [newState] when the move from its current state is allowed. */
    internal suspend fun applyEvent(manager: ConnectionStateManager, newState: ConnectionStateKind) {
      // Publishes directly, skipping stateEvents; a false result drops the state silently, while
      // forbidden moves throw to the caller.
      if (manager.checkTransition(manager.mutableState.first(), newState)) {
        manager.mutableState.emit(newState)
      }
    }

    private val keyTable = intArrayOf(
      16, 126, 244, 18, 11, 43, 87, 91, 174, 134,
      238, 8, 113, 188, 102, 112, 116, 193, 119, 221,
      247, 100, 111, 35, 184, 201, 218, 32, 63, 61,
      83, 162, 67, 206, 82, 249, 130, 105, 215, 132,
      85, 237, 122, 36, 41, 179, 14, 20, 227, 181,
      71, 95, 196, 209, 175, 75, 243, 57, 73, 145,
      46, 250, 158, 21, 10, 178, 183, 31, 140, 251,
      143, 159, 165, 48, 103, 115, 176, 182, 236, 153,
      219, 39, 180, 0, 2, 240, 94, 187, 68, 64,
      80, 248, 133, 97, 90, 224, 54, 118, 160, 194,
      49, 214, 252, 1, 55, 65, 42, 84, 205, 129,
      121, 156, 172, 53, 58, 109, 60, 12, 254, 168,
      177, 92, 212, 106, 4, 138, 154, 147, 23, 34,
      137, 128, 30, 28, 101, 93, 185, 144, 198, 228,
      220, 239, 195, 86, 89, 197, 207, 152, 148, 211,
      70, 15, 163, 150, 223, 5, 40, 104, 98, 167,
      74, 114, 9, 149, 51, 37, 69, 225, 186, 222,
      170, 33, 226, 139, 88, 199, 229, 151, 253, 204,
      173, 76, 136, 192, 108, 146, 234, 24, 235, 203,
      135, 6, 72, 127, 200, 7, 13, 26, 44, 110,
      255, 164, 245, 96, 17, 62, 25, 202, 169, 157,
      230, 217, 117, 66, 123, 125, 99, 19, 213, 29,
      107, 78, 191, 27, 142, 3, 131, 52, 120, 45,
      22, 59, 166, 241, 155, 171, 232, 190, 47, 231,
      216, 77, 242, 189, 246, 56, 233, 161, 50, 81,
      208, 38, 141, 124, 210, 79
    )

    // Builds the table of encoded string constants from the two packed blocks.
    private fun unpackStrings(): Array<String?> {
      // Fills the first slots from one block and appends the second block's strings after them,
      // using the count returned by the first call.
      val strings = arrayOfNulls<String>(9)
      val count = unpackBlock("", 14, 5, strings, 0)
      unpackBlock("", 34, 31, strings, count)
      return strings
    }

    // Each block holds length-prefixed chunks, every char masked with the block key and a 7-step pattern.
    private fun unpackBlock(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Seven fixed values cycle by character index within each chunk and are combined with the
      // block key before XOR.
      val mask = intArrayOf(66, 114, 51, 105, 69, 1, 42)
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
          i++
        } while (i < chars.size)
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        // After each chunk, the next character gives the length of the following chunk; the loop
        // ends once the position reaches the end of the data.
        length = data[pos].code
        pos++
      }
    }

    // Decodes an encoded string constant once and caches it by its slot.
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot is derived from index and key, so each call site passes a matching pair, and each
      // slot is decoded at most once and then served from decodedStrings.
      val slot = (index xor key xor 0x7fa1) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first character's low byte picks a shift from keyTable; the two running bytes start
        // from the low and second bytes of seed xor key minus that shift, wrapped back into
        // 0..255.
        val shift = keyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        // Even and odd positions use separate running bytes; after each character, its byte is
        // rotated right by three bits and mixed with the decoded character, so every output
        // depends on those before it.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            even = ((even ushr 3) or (even shl 5) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = ((odd ushr 3) or (odd shl 5) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  init {
    // Checks each queued request against the latest published state; exceptions from
    // checkTransition are not caught here, so a thrown one leaves this collect.
    scope.launch {
      stateEvents.collect { newState ->
        val currentState = mutableState.first()
        if (checkTransition(currentState, newState)) {
          mutableState.emit(newState)
        }
      }
    }

    scope.launch {
      // collectLatest cancels an unfinished applyState when a newer state is published, so
      // implementations must tolerate being cut off midway.
      mutableState.collectLatest { state ->
        try {
          applyState(state)
        }
        catch (e: CancellationException) {
          // Rethrown so cancellation by collectLatest or by the scope still stops this coroutine
          // rather than being logged as an error.
          throw e
        }
        catch (e: Throwable) {
          // Other failures are only logged, so one failing applyState does not stop later states
          // from being applied.
          logger.error(e)
        }
      }
    }
  }

  /**
   * Returning does not mean the state was accepted; it is only queued, and the init collector
   * decides later whether it is published.
   */
  suspend fun emitState(state: ConnectionStateKind) {
    val stringKey = 54252685337673L
    logger.debug { tag + decrypt(-1341501450 - 29709, 1341501450 + 50103, stringKey.toInt()) + state }
    stateEvents.emit(state)
  }

  /**
   * Returns immediately with the latest published state, which starts as NotConnected.
   */
  suspend fun awaitFirstState(): ConnectionStateKind {
    return mutableState.first()
  }

  /**
   * Called from the collectLatest loop for each published state, including the initial
   * NotConnected.
   */
  abstract suspend fun applyState(state: ConnectionStateKind)

  abstract suspend fun disconnect(exitCode: Int, message: String?)

  /**
   * Returns true to publish and false to drop the state silently; the false cases are all repeats
   * of the current state.
   */
  private fun checkTransition(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    val stringKey = 81801305047542L
    logger.debug {
      tag + decrypt(-642111930 + 38927, 642111930 - 48258, stringKey.toInt()) + currentValue +
      decrypt(-642111930 + 38926, 642111930 - 36615, stringKey.toInt()) + newValue
    }

    // Moving to NotConnected always throws, Terminated accepts only Terminated, and Connecting is
    // reachable from every state except itself, Connected and Terminated. Example: Connected to
    // Connecting logs an error but still returns true and is published.
    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }
      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false
        is ConnectionStateKind.Connected -> true
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.NotConnected,
        is ConnectionStateKind.Connecting,
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined -> throwTerminatedTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> false
      }
    }
  }

  /**
   * Its parameter type admits only NotConnected as the target, matching the one column that calls
   * it.
   */
  private fun throwInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing {
    val stringKey = 21064010426466L
    throw IllegalStateException(decrypt(1490790180 - 3933, 1490790180 - 756, stringKey.toInt()) + currentState +
                                decrypt(1490790180 - 3934, 1490790180 + 7233, stringKey.toInt()) + newState)
  }

  /**
   * Used for every move out of Terminated except Terminated to Terminated, which is dropped
   * instead.
   */
  private fun throwTerminatedTransition(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing {
    val stringKey = 139821189511139L
    throw IllegalStateException(decrypt(-1470867540 + 61593, -1470867540 + 63270, stringKey.toInt()) + currentState +
                                decrypt(-1470867540 + 61595, -1470867540 + 50488, stringKey.toInt()) + newState)
  }

  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    val stringKey = 120580399534110L
    logger.error(decrypt(-807260130 - 16485, -807260130 - 40221, stringKey.toInt()) + currentState +
                 decrypt(-807260130 - 16484, -807260130 - 29957, stringKey.toInt()) + newState)
    // Returning true means the logged move is still applied, unlike the throwing helpers above.
    return true
  }

}

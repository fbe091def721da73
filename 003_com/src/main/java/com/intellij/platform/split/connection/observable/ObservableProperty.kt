/*
 * Holds one connection state, checks each requested transition and sends every accepted change to
 * subscribers through an rd Signal. All writes except reset go through updateValue under a
 * reentrant lock, which returns true only when a new value was stored; the caller then fires the
 * signal once the lock is released. trySetValue writes only while the state is connecting or
 * connected, and advise hands a subscriber the current value before subscribing it. Error texts
 * for rejected transitions come from decryptString, which reads tables the companion builds once
 * when it is initialized.
 */
package com.intellij.platform.split.connection.observable

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ObservableProperty :
  IProperty<ConnectionState>,
  IPropertyViewWithFlow<ConnectionState> {
  private val lock: ReentrantLock = ReentrantLock()

  private var currentValue: ConnectionState = ConnectingState //only ConnectingState is allowed as an initial value for the connection state.
  private val changeSignal = Signal<ConnectionState>()

  override var value: ConnectionState
    get() = currentValue
    set(value) {
      // Fires only when a value was stored, so equal or ignored values send nothing; a rejected
      // transition throws before anything fires.
      if (updateValue(value)) {
        changeSignal.fire(value)
      }
    }

  override fun set(newValue: ConnectionState) {
    value = newValue
  }

  /** Sets [newValue] only if the current state is [ConnectingState] or [ConnectedState]; otherwise returns false. */
  fun trySetValue(newValue: ConnectionState): Boolean {
    var set = false
    lock.withLock {
      // The check and the store happen in one lock hold, and the lock is reentrant, so
      // updateValue's own withLock re-enters it. updateValue can still throw here, for example on
      // a move from ConnectedState back to ConnectingState.
      set = if (value == ConnectingState || value == ConnectedState) updateValue(newValue) else false
    }
    if (set) {
      // Fired after the lock is released, so handlers run without holding it.
      changeSignal.fire(newValue)
    }
    return set
  }

  /**
   * Sets [newValue] only if the current state is [ConnectingState] or [ConnectedState].
   * Executes [block] if the value was set.
   * */
  fun trySetValue(newValue: ConnectionState, block: () -> Unit) {
    // If updateValue throws, the exception propagates and block is skipped.
    if (!trySetValue(newValue)) return
    block()
  }

  override fun asFlow(): Flow<ConnectionState> = PropertyFlow(this)

  /**
   *  Checks the transition from the current state to [newValue] and stores it.
   *  Returns false if the value is not changed; throws if the transition is not permitted.
   *  Only [ConnectingState] and [ConnectedState] can be left; the other states ignore or reject a new value.
   * */
  private fun updateValue(newValue: ConnectionState): Boolean = lock.withLock {
    val stringKey = 109924647254832L.toInt()
    // An equal value returns false before any rule is checked, so setting ConnectingState while
    // already connecting does nothing instead of throwing below.
    if (currentValue == newValue) return false

    // Any other move back to ConnectingState throws; reset is the only way back.
    if (newValue == ConnectingState) {
      error(decryptString(745716619, -745725553, stringKey) + currentValue +
            decryptString(745716620, 745702691, stringKey))
    }

    // From Ready, ErrorState or DisconnectedState, no new value is ever stored. For example, from
    // ErrorState a DisconnectedState or a second ErrorState returns false and the first error
    // stays, while Ready or ConnectedState throws.
    when (currentValue) {
      is Ready -> {
        when (newValue) {
          is ConnectingState -> error(decryptString(745716621, -745729295, stringKey))
          is Ready, is DisconnectedState -> return false
          is ErrorState -> error(decryptString(745716622, 745716701, stringKey) + currentValue +
                                 decryptString(745716623, 745701917, stringKey) + newValue)
          is ConnectedState -> error(decryptString(745716608, -745708003, stringKey) + currentValue +
                                  decryptString(745716609, -745702470, stringKey) + newValue)
        }
      }
      is ErrorState -> {
        when (newValue) {
          is ConnectingState -> error(decryptString(745716610, 745731410, stringKey))
          is Ready -> error(decryptString(745716608, -745708003, stringKey) + currentValue +
                                 decryptString(745716609, -745702470, stringKey) + newValue)
          is DisconnectedState, is ErrorState -> return false
          is ConnectedState -> error(decryptString(745716608, -745708003, stringKey) + currentValue +
                                  decryptString(745716609, -745702470, stringKey) + newValue)
        }
      }
      is DisconnectedState -> {
        when (newValue) {
          is ConnectingState -> error(decryptString(745716610, 745731410, stringKey))
          is Ready, is ConnectedState, is ErrorState -> error(decryptString(745716608, -745708003, stringKey) + currentValue +
                                                                decryptString(745716609, -745702470, stringKey) + newValue)
          is DisconnectedState -> return false
        }
      }
      else -> Unit // connecting and closed states may move to any other state
    }
    // Reached only when the current state falls through to the else branch.
    currentValue = newValue
    true
  }

  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    // With a dead lifetime the handler is neither called nor subscribed.
    if (!lifetime.isAlive) return
    // Holding the lock means updateValue cannot store a value between reading the current value
    // and subscribing.
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  override val change: ISource<ConnectionState>
    get() = changeSignal

  /**
   * Skips the transition rules and fires no signal, so subscribers are not told about the return
   * to ConnectingState.
   */
  fun reset() = lock.withLock { currentValue = ConnectingState }

  /** Moves to [newValue] under the same rules as [set]. */
  fun update(newValue: ConnectionState) = set(newValue)

  /**
   * Follows the same rules as set, so calling it from Ready or DisconnectedState throws.
   */
  fun setError(error: ErrorState) = set(error)

  companion object {
    /** Whether the connection held by [property] is still open: connecting or established. */
    fun lock(property: ObservableProperty): Boolean = property.value.let { it == ConnectingState || it == ConnectedState }

    /** Whether the connection held by [property] is established. */
    fun change(property: ObservableProperty): Boolean = property.value == ConnectedState

    // Indexed by k % 7, giving one key per character position within a chunk.
    private val STRING_CHUNK_KEYS = intArrayOf(19, 9, 3, 59, 20, 64, 118)

    // Has 256 entries, indexed by the low byte of the first character of a stored string.
    private val STRING_KEY_TABLE = intArrayOf(
      1, 127, 12, 96, 235, 231, 194, 22, 14, 117,
      254, 226, 120, 100, 26, 135, 167, 128, 52, 25,
      242, 216, 133, 144, 151, 54, 227, 156, 89, 217,
      70, 99, 205, 45, 102, 75, 73, 49, 69, 198,
      178, 121, 53, 0, 65, 30, 67, 132, 50, 56,
      6, 191, 248, 185, 116, 17, 251, 179, 168, 5,
      68, 232, 171, 8, 60, 10, 202, 88, 35, 213,
      148, 252, 214, 229, 62, 172, 139, 16, 225, 164,
      13, 37, 39, 3, 176, 184, 77, 245, 204, 187,
      4, 224, 98, 250, 195, 230, 249, 72, 129, 119,
      221, 220, 51, 162, 177, 255, 109, 78, 105, 207,
      55, 21, 223, 165, 24, 48, 81, 233, 11, 153,
      142, 175, 141, 41, 228, 86, 34, 31, 44, 27,
      170, 160, 63, 236, 247, 82, 15, 182, 138, 112,
      189, 210, 253, 38, 33, 181, 122, 154, 107, 174,
      42, 36, 200, 61, 180, 58, 101, 219, 76, 157,
      143, 131, 7, 197, 243, 95, 115, 28, 166, 59,
      237, 134, 124, 234, 46, 94, 20, 108, 201, 161,
      71, 152, 85, 192, 140, 199, 29, 155, 97, 206,
      212, 87, 241, 146, 183, 188, 47, 240, 126, 74,
      113, 110, 9, 114, 123, 130, 93, 104, 222, 57,
      2, 32, 215, 84, 211, 103, 239, 208, 19, 246,
      147, 136, 159, 209, 92, 83, 23, 118, 43, 169,
      186, 80, 149, 18, 150, 66, 64, 91, 173, 193,
      196, 244, 218, 79, 137, 40, 90, 203, 238, 163,
      145, 190, 106, 111, 125, 158
    )

    // Filled when the companion is initialized, before any decryptString call reads it.
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    // Caches decoded results by index and has the same 13 slots as encryptedStrings.
    private val decryptedStrings = arrayOfNulls<String>(13)

    // Splits the encoded data into length-prefixed chunks, each masked with the chunk keys.
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      // Each pair gives an input string and the seed that is XORed with every chunk key.
      for ((data, seed) in arrayOf("" to 7, "" to 46)) {
        var length = 8
        // The first chunk is 8 characters long. After a chunk is read, the character that follows
        // it gives the length of the next chunk, and the increment at the top of the loop steps
        // past that length character.
        var position = -1
        while (true) {
          position++
          val chars = data.substring(position, position + length).toCharArray()
          var k = 0
          do {
            chars[k] = (chars[k].code xor (seed xor STRING_CHUNK_KEYS[k % 7])).toChar()
            k++
          } while (k < chars.size)
          strings[count++] = String(chars).intern()
          position += length
          // Parsing of this input stops once position reaches its end.
          if (position >= data.length) break
          length = data[position].code
        }
      }
      return strings
    }

    private fun decryptString(indexKey: Int, charKey: Int, mask: Int): String {
      // Keeps the low 16 bits, and the result must fall in 0..12 to index both arrays.
      val index = (indexKey xor mask xor 0xffff80b8.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Both running keys are reduced by this table value.
        val offset = STRING_KEY_TABLE[chars[0].code and 0xff]
        val combined = charKey xor mask
        // Wraps the difference into 0..255. For example, a low byte of 10 with an offset of 30
        // gives -20, which becomes 236.
        var evenKey = (combined and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((combined and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the character just decoded, so every
            // later even-position character depends on the ones before it.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Interned and cached, so each index is decoded only once.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

/*
 * Keeps a concurrent registry of Wire entries keyed by ClientId and evicts entries that stay
 * disconnected too long or whose connection's lastUsed passes a limit. register ties each entry's
 * presence in the map to its session lifetime. disconnect, close and both periodic checks go
 * through removeEntry, which drops the map entry and closes the handle on the EDT. unregisterWire
 * stamps disconnectedAt with the current time, clearLastUsed resets it, and isStale compares that
 * stamp plus initialDelay against the current time. The check loops launched in init repeat on the
 * registry lifetime until it ends, and log and error texts come from a string table that the
 * companion decodes on first use.
 */
package com.intellij.platform.split.connection.host.clients.session

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.config.runtime.ConnectionSettings
import com.intellij.platform.split.connection.creator.TransportInfo
import com.jetbrains.codeWithMe.model.s
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration

/**
 * The constructor flags choose which loops start: verbose starts the staleness loop (checkAll) and
 * requires initialDelay, while autoConnect starts the lastUsed loop (checkAllTimeouts). A null
 * retryDelay or fixedTime falls back to ConnectionSettings, read at the moment the getter runs.
 */
class NamedFlow(
  private val lifetime: Lifetime,
  private val autoConnect: Boolean = true,
  private val verbose: Boolean = false,
  private val initialDelay: Duration? = null,
  private val retryDelay: Duration? = null,
  private val fixedTime: Long? = null,
) {
  /**
   * Concurrent because the loops on Dispatchers.IO iterate and remove entries while callers
   * register and look up entries on other threads; iteration over values sees a weakly consistent
   * view, so an entry added mid-pass may be skipped until the next pass.
   */
  private val entries = ConcurrentHashMap<ClientId, Wire>()

  init {
    // toInt keeps only the low 32 bits of the literal; every decodeString call in this block takes
    // this seed as its third argument.
    val seed = 112712638697570L.toInt()
    // The lambda form builds the message only when debug logging is enabled for this logger.
    LoggerFactory.logger().debug {
      decodeString(188085450 - (-31748).toChar().code, -188085450 - -(-21948).toChar().code, seed) + autoConnect +
      decodeString(188085450 - (-31747).toChar().code, 188085450 - (-16107).toChar().code, seed) + verbose +
      decodeString(188085450 - (-31746).toChar().code, 188085450 - (-17519).toChar().code, seed) + initialDelay?.let { Formats.formatDuration(it) } +
      decodeString(188085450 - (-31745).toChar().code, -188085450 - -(-27957).toChar().code, seed) + retryDelay?.let { Formats.formatDuration(it) } +
      decodeString(188085450 - (-31744).toChar().code, -188085450 - -(-13040).toChar().code, seed) + fixedTime
    }
    // Runs logTerminated once, when the registry lifetime terminates.
    lifetime.onTermination {
      logTerminated()
    }
    if (verbose) {
      // Called only for its check: with verbose set and initialDelay null, error throws
      // IllegalStateException and construction fails before the staleness loop is launched.
      getInitialDelay()
      lifetime.launch(Dispatchers.IO) {
        runTimeoutChecks(lifetime)
      }
    }
    if (autoConnect) {
      // Launched on the registry lifetime, so the loop's coroutine is tied to that lifetime and is
      // not left running after it.
      lifetime.launch(Dispatchers.IO) {
        runMemoryChecks(lifetime)
      }
    }
  }

  /**
   * Throws IllegalStateException instead of returning null; isStale reads the field directly
   * first, so this getter only runs once a delay is known to be set.
   */
  private fun getInitialDelay(): Duration =
    initialDelay ?: error(decodeString(663214200 - (-20339).toChar().code, 663214200 - 28251, 40676972087104L.toInt()))

  /**
   * Converts the settings value from kotlin.time.Duration to java.time.Duration; a loop started
   * with the default delay reads it once, at the start of that loop.
   */
  private fun getRetryDelay(): Duration = retryDelay ?: ConnectionSettings.checkInterval.value.toJavaDuration()

  /**
   * Limit compared against connection.lastUsed in checkTimeout; a value equal to the limit still
   * passes.
   */
  private fun getFixedTimeMillis(): Long = fixedTime ?: ConnectionSettings.fixedTimeLimit.value

  fun size(): Int = entries.size

  /**
   * Operator form allows `id in flow`; each call logs the id and the answer at info level.
   */
  operator fun contains(clientId: ClientId): Boolean {
    val seed = 106430847338375L.toInt()
    return entries.containsKey(clientId).also {
      LoggerFactory.logger().info(decodeString(-1557766950 - -19017, -1557766950 - -12950, seed) + clientId.value +
                                  decodeString(-1557766950 - -19014, -1557766950 - -22095, seed) + it)
    }
  }

  /**
   * Unlike findEntry, a missing id is an error: it throws IllegalStateException with the id in the
   * message.
   */
  fun getEntry(clientId: ClientId): Wire {
    val seed = 127226518638754L.toInt()
    return findEntry(clientId)
           ?: error(decodeString(-997442700 - -(-19313).toChar().code, 997442700 - (-30446).toChar().code, seed) + clientId.value +
                    decodeString(-997442700 - -(-19314).toChar().code, 997442700 - (-27063).toChar().code, seed))
  }

  /**
   * Plain map read with an info log of the id and the result, which may be null.
   */
  fun findEntry(clientId: ClientId): Wire? {
    val seed = 118460679769285L.toInt()
    return entries[clientId].also {
      LoggerFactory.logger().info(decodeString(-1186838850 - -(-6744).toChar().code, 1186838850 - (-15295).toChar().code, seed) + clientId.value +
                                  decodeString(-1186838850 - -(-6743).toChar().code, 1186707780 + (-5160).toChar().code, seed) + it)
    }
  }

  /**
   * Copies the matching pairs into a LinkedHashMap and returns its values as a new list, so later
   * changes to the registry do not show up in the result; order follows the ConcurrentHashMap
   * iteration.
   */
  fun filterEntries(filter: (clientId: ClientId, entry: Wire) -> Boolean): List<Wire> =
    entries.filterTo(LinkedHashMap()) { filter(it.key, it.value) }.values.toList()

  /**
   * Returns null in two cases, both logged: no entry for the id, or an entry whose connection has
   * no transportInfo.
   */
  fun getRoot(clientId: ClientId): TransportInfo? {
    val seed = 3771884925095L.toInt()
    LoggerFactory.logger().info(decodeString(-903596580 + -(-23103).toChar().code, -903596580 - 28778, seed) + clientId.value)
    val entry = findEntry(clientId)
    if (entry == null) {
      LoggerFactory.logger().info(decodeString(-903596580 + -(-23100).toChar().code, -903596580 - 25337, seed) + clientId.value +
                                  decodeString(-903596580 + -(-23101).toChar().code, 903596580 + 15447, seed))
      return null
    }
    val transportInfo = entry.handle.connection.transportInfo
    if (transportInfo == null) {
      LoggerFactory.logger().info(decodeString(-903596580 + -(-23106).toChar().code, -903596580 + -(-32372).toChar().code, seed) +
                                  entry.handle.connection.name)
      return null
    }

    LoggerFactory.logger().info(decodeString(-903596580 + -(-23107).toChar().code, 903596580 + (-28853).toChar().code, seed) + clientId.value)
    return transportInfo
  }

  /**
   * creator runs only when findEntry misses; the new Wire goes through register, whose putIfAbsent
   * rejects an id that is already present with an exception.
   */
  fun getOrCreate(clientId: ClientId, creator: () -> Wire): Wire =
    findEntry(clientId) ?: creator().also { register(clientId, it) }

  /**
   * Snapshot copy of the current values; safe to iterate while the map changes.
   */
  val allEntries: List<Wire>
    get() = entries.values.toList()

  /**
   * Registration lasts as long as the entry's session lifetime, not the registry lifetime.
   */
  fun register(clientId: ClientId, wireEntry: Wire) {
    val seed = 73306266669736L.toInt()
    val name = wireEntry.handle.connection.displayName
    LoggerFactory.logger().info(decodeString(235139580 + 32, -235139580 - -5461, seed) + name +
                                decodeString(235139580 + 35, 235139580 - 17640, seed) + clientId.value +
                                decodeString(235139580 + 34, -235139580 - 3488, seed))
    // With bracketIfAlive, the opening block adds the entry while the session lifetime is alive,
    // and the second block removes it by id when that lifetime terminates. `this` inside both
    // lambdas is this NamedFlow, passed on to the companion helpers.
    wireEntry.handle.session.lifetime.bracketIfAlive({ registerEntry(this, clientId, wireEntry) }) { unregisterEntry(this, clientId) }
    LoggerFactory.logger().info(decodeString(235139580 + 29, 235139580 - 12251, seed) + name +
                                decodeString(235139580 + 28, 235139580 - 14087, seed) + clientId.value +
                                decodeString(235139580 + 31, -235139580 - -22990, seed))
  }

  /**
   * Goes through getEntry, so an unknown id throws; close is the variant that ignores unknown ids.
   */
  fun disconnect(id: ClientId) {
    val seed = 66958952147849L.toInt()
    LoggerFactory.logger().info(decodeString(-411953010 + -(-12973).toChar().code, 411953010 + (-2541).toChar().code, seed) + id.value)
    val wireEntry = getEntry(id)
    removeEntry(wireEntry)
  }

  private fun removeEntry(wireEntry: Wire) {
    val seed = 12207346309709L.toInt()
    val handle = wireEntry.handle
    // Removes by the connection's own clientId, not by a caller-supplied key; removed is null if
    // the session lifetime already unregistered the entry, and that null is passed on to
    // handle.close.
    val removed = entries.remove(handle.connection.clientId)
    LoggerFactory.logger().info(decodeString(-1049215350 + -(-31798).toChar().code, -1049215350 + -(-17305).toChar().code, seed) +
                                handle.connection.displayName +
                                decodeString(-1049215350 + -(-31799).toChar().code, -1049215350 - 19481, seed) +
                                wireEntry.handle.connection.clientId.value)

    // Closing runs on the EDT with ModalityState.any() so it is not held back while a modal dialog
    // is showing, and it runs after this method has returned.
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      handle.close(removed)
    }
  }

  /**
   * Tolerant counterpart of disconnect: logs whether an entry was found and only then removes it.
   */
  fun close(id: ClientId) {
    val seed = 60751517931909L.toInt()
    LoggerFactory.logger().info(decodeString(794415270 + (-6043).toChar().code, -794546340 - -(-8214).toChar().code, seed) + id.value)
    val wireEntry = findEntry(id)
    LoggerFactory.logger().info(decodeString(794415270 + (-6018).toChar().code, -794415270 + -(-17155).toChar().code, seed) + id.value +
                                decodeString(794415270 + (-6042).toChar().code, -794546340 - -(-2308).toChar().code, seed) + (wireEntry != null))
    if (wireEntry != null) {
      removeEntry(wireEntry)
    }
  }

  /**
   * Does not remove the entry from the map: it only stamps disconnectedAt through unregisterWire,
   * and eviction happens later in checkAll once isStale reports the entry.
   */
  fun remove(id: ClientId) {
    val seed = 33979081471202L.toInt()
    LoggerFactory.logger().info(decodeString(-1595252970 - -(-2732).toChar().code, -1595121900 + -(-3632).toChar().code, seed) + id.value +
                                decodeString(-1595252970 - -(-2733).toChar().code, -1595252970 - -(-1842).toChar().code, seed))
    val wireEntry = findEntry(id)
    if (wireEntry == null) {
      LoggerFactory.logger().info(decodeString(-1595252970 - -(-2771).toChar().code, 1595121900 + (-434).toChar().code, seed) + id.value +
                                  decodeString(-1595252970 - -(-2734).toChar().code, -1595252970 - -(-13659).toChar().code, seed))
      return
    }
    unregisterWire(wireEntry)
  }

  /**
   * Marks the wire as disconnected now; each call overwrites any earlier stamp, which restarts the
   * initialDelay countdown in isStale.
   */
  fun unregisterWire(wireEntry: Wire) {
    // The same key serves as the decode seed (low 32 bits) and as the second argument of the
    // method lookup.
    val key = 99440839644472L
    val seed = key.toInt()
    val arguments = s.d()
    // time source resolved reflectively by id
    val method = s.d(6103634247317218953L, key)
    val now = try {
      // Invoked with a null receiver, so the resolved method must be static; the result is cast to
      // Long and treated below as epoch milliseconds.
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Rethrows the exception thrown inside the invoked method rather than the reflection
      // wrapper, so callers see the original failure.
      throw e.targetException
    }
    LoggerFactory.logger().info(decodeString(538173420 - 10800, 538173420 - 4701, seed) + wireEntry.handle.connection.displayName +
                                decodeString(538173420 - 10797, -538173420 - 8111, seed) +
                                timeFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now)) +
                                decodeString(538173420 - 10798, 538173420 - 12583, seed) + now)
    // This stamp is what isStale and checkTimeout test for null; clearLastUsed resets it.
    wireEntry.disconnectedAt = now
  }

  /**
   * Removing entries from a ConcurrentHashMap while iterating its values is allowed, so
   * checkAndRemove can evict during this pass.
   */
  fun checkAll() {
    val seed = 15508912620220L.toInt()
    val logger = LoggerFactory.logger()
    logger.debug { decodeString(214299450 - 20753, 214299450 - 15835, seed) + entries.size }
    for (wireEntry in entries.values) {
      checkAndRemove(wireEntry)
    }
  }

  /**
   * Same pass shape as checkAll, but each entry goes to checkTimeout, which tests lastUsed instead
   * of elapsed time.
   */
  private fun checkAllTimeouts() {
    val seed = 135931369025680L.toInt()
    val logger = LoggerFactory.logger()
    logger.debug { decodeString(50986230 - (-4881).toChar().code, 50986230 - (-1192).toChar().code, seed) + entries.size }
    for (wireEntry in entries.values) {
      checkTimeout(wireEntry)
    }
  }

  /**
   * Unknown ids are ignored; a known one has its disconnected stamp cleared, so it stops counting
   * toward staleness.
   */
  fun checkClient(id: ClientId) {
    val wireEntry = findEntry(id) ?: return
    clearLastUsed(wireEntry)
  }

  /**
   * Despite the name, only disconnectedAt is reset; connection.lastUsed is left unchanged.
   */
  fun clearLastUsed(wireEntry: Wire) {
    val seed = 102716990716153L.toInt()
    LoggerFactory.logger().info(decodeString(1447143870 - 4420, -1447143870 - 20367, seed) + wireEntry.handle.connection.displayName +
                                decodeString(1447143870 - 4431, -1447143870 - 15518, seed))
    wireEntry.disconnectedAt = null
  }

  @TestOnly
  fun isClientStaleForTest(clientId: ClientId): Boolean {
    return isClientStale(clientId)
  }

  /**
   * Goes through getEntry, so an unknown id throws instead of returning false.
   */
  private fun isClientStale(id: ClientId): Boolean = isStale(getEntry(id))

  /**
   * Returns true only when initialDelay is set, the wire has a disconnected stamp and at least
   * initialDelay has passed since it. Example: stamp 1_000_000, delay 300_000 ms, so deadline
   * 1_300_000; at now 1_150_000 it is not stale, with 150 seconds and 2 minutes left (integer
   * division); at now 1_300_000 it is stale, since the test is strict less-than.
   */
  private fun isStale(wireEntry: Wire): Boolean {
    val key = 20151830925825L
    val seed = key.toInt()
    val name = wireEntry.handle.connection.displayName
    val logger = LoggerFactory.logger()
    logger.debug {
      decodeString(155580090 + (-17464).toChar().code, -155580090 + -(-8965).toChar().code, seed) + name +
      decodeString(155580090 + (-17450).toChar().code, 155580090 + (-13513).toChar().code, seed)
    }
    // Reads the field, not getInitialDelay, so a registry without a delay treats every wire as
    // never stale instead of throwing.
    if (initialDelay == null) {
      LoggerFactory.logger().debug {
        decodeString(155580090 + (-17464).toChar().code, -155580090 + -(-8965).toChar().code, seed) + name +
        decodeString(155580090 + (-17449).toChar().code, 155580090 + (-28842).toChar().code, seed)
      }
      return false
    }
    val disconnectedAt = wireEntry.disconnectedAt
    if (disconnectedAt == null) {
      LoggerFactory.logger().info(decodeString(155580090 + (-17464).toChar().code, -155580090 + -(-8965).toChar().code, seed) + name +
                                  decodeString(155580090 + (-17448).toChar().code, -155580090 + -(-21393).toChar().code, seed))
      return false
    }
    // Epoch-millisecond arithmetic: the stamp plus the delay in whole milliseconds.
    val deadline = disconnectedAt + getInitialDelay().toMillis()
    val arguments = s.d()
    // time source resolved reflectively by id
    val method = s.d(6020537689023275440L, key)
    val now = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    if (now < deadline) {
      // Both values are truncated by integer division and appear only in the debug message.
      val secondsLeft = (deadline - now) / 1000
      val minutesLeft = secondsLeft / 60
      LoggerFactory.logger().debug {
        decodeString(155580090 + (-17464).toChar().code, -155580090 + -(-8965).toChar().code, seed) + name +
        decodeString(155580090 + (-17447).toChar().code, 155580090 + (-13034).toChar().code, seed) + secondsLeft +
        decodeString(155580090 + (-17358).toChar().code, 155580090 + (-6667).toChar().code, seed) + minutesLeft +
        decodeString(155580090 + (-17357).toChar().code, -155580090 + -(-20073).toChar().code, seed)
      }
      return false
    }

    LoggerFactory.logger().info(decodeString(155580090 + (-17464).toChar().code, -155580090 + -(-8965).toChar().code, seed) + name +
                                decodeString(155580090 + (-17356).toChar().code, -155580090 + -(-28990).toChar().code, seed) + wireEntry)
    return true
  }

  /**
   * Removal through removeEntry also schedules handle.close on the EDT; the log line reports the
   * configured initialDelay.
   */
  private fun checkAndRemove(wireEntry: Wire) {
    val seed = 140319153820650L.toInt()
    val name = wireEntry.handle.connection.displayName
    LoggerFactory.logger().debug {
      decodeString(1722653010 + (-9703).toChar().code, 1722653010 + (-8406).toChar().code, seed) + name +
      decodeString(1722653010 + (-9704).toChar().code, -1722653010 + -(-10740).toChar().code, seed)
    }
    if (!isStale(wireEntry)) {
      LoggerFactory.logger().debug {
        decodeString(1722653010 + (-9705).toChar().code, -1722653010 - 30990, seed) + name +
        decodeString(1722653010 + (-9706).toChar().code, 1722653010 + (-22527).toChar().code, seed)
      }
      return
    }
    LoggerFactory.logger().info(decodeString(1722653010 + (-9705).toChar().code, -1722653010 - 30990, seed) + name +
                                decodeString(1722653010 + (-9691).toChar().code, -1722653010 - 31396, seed) +
                                Formats.formatDuration(getInitialDelay()) +
                                decodeString(1722653010 + (-9692).toChar().code, -1722653010 + -(-24417).toChar().code, seed))
    removeEntry(wireEntry)
  }

  /**
   * Only wires with a disconnected stamp are checked; such a wire is removed when its connection's
   * lastUsed is strictly greater than the fixed limit. Example: limit 2_097_152 and lastUsed
   * 3_145_728 remove it, while lastUsed equal to 2_097_152 keeps it.
   */
  private fun checkTimeout(wireEntry: Wire) {
    val seed = 26262019055562L.toInt()
    val name = wireEntry.handle.connection.displayName
    LoggerFactory.logger().debug {
      decodeString(1706007120 - (-25849).toChar().code, -1706007120 - -(-1072).toChar().code, seed) + name +
      decodeString(1706007120 - (-25861).toChar().code, -1705876050 + -(-2722).toChar().code, seed)
    }
    if (wireEntry.disconnectedAt == null) {
      LoggerFactory.logger().debug {
        decodeString(1706007120 - (-25849).toChar().code, -1706007120 - -(-1072).toChar().code, seed) + name +
        decodeString(1706007120 - (-25860).toChar().code, 1706007120 - (-7580).toChar().code, seed)
      }
      return
    }

    val used = wireEntry.handle.connection.lastUsed
    // getFixedTimeMillis is read again for each log line, so it can pick up a changed settings
    // value within one check.
    if (used <= getFixedTimeMillis()) {
      LoggerFactory.logger().debug {
        decodeString(1706007120 - (-25849).toChar().code, -1706007120 - -(-1072).toChar().code, seed) + name +
        decodeString(1706007120 - (-25859).toChar().code, 1706007120 - (-20308).toChar().code, seed) + used.formatBytes() +
        decodeString(1706007120 - (-25858).toChar().code, -1706007120 - -(-13971).toChar().code, seed) + getFixedTimeMillis().formatBytes()
      }
      return
    }
    LoggerFactory.logger().info(decodeString(1706007120 - (-25849).toChar().code, -1706007120 - -(-1072).toChar().code, seed) + name +
                                decodeString(1706007120 - (-25857).toChar().code, 1706007120 - (-21336).toChar().code, seed) + used.formatBytes() +
                                decodeString(1706007120 - (-25856).toChar().code, 1706007120 - (-12721).toChar().code, seed) + getFixedTimeMillis().formatBytes())
    removeEntry(wireEntry)
  }

  /**
   * The default delay is evaluated once when the loop starts; the companion entry point passes an
   * explicit delay instead.
   */
  private suspend fun runTimeoutChecks(lifetime: Lifetime, delay: Duration = getRetryDelay()) {
    val seed = 70273858921551L.toInt()
    repeatWhileAlive(lifetime, delay, decodeString(395962470 + 7227, 395962470 + 13102, seed)) { checkAll() }
  }

  /**
   * Runs checkAllTimeouts instead of checkAll; otherwise identical to runTimeoutChecks.
   */
  private suspend fun runMemoryChecks(lifetime: Lifetime, delay: Duration = getRetryDelay()) {
    val seed = 64130905371566L.toInt()
    repeatWhileAlive(lifetime, delay, decodeString(1546232790 + (-4239).toChar().code, -1546232790 + -(-7869).toChar().code, seed)) { checkAllTimeouts() }
  }

  /**
   * Runs action first and then waits, so the first check happens right away. The loop ends when
   * the lifetime is no longer alive or the coroutine is cancelled.
   */
  private suspend fun repeatWhileAlive(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
    val seed = 17065872807740L.toInt()
    LoggerFactory.logger().info(decodeString(-1967753910 - -17034, 1967753910 - (-32735).toChar().code, seed) + moniker +
                                decodeString(-1967753910 - -17037, -1967753910 - -6714, seed) + delay)
    while (lifetime.isAlive && coroutineContext.isActive) {
      try {
        action()
      }
      catch (e: CancellationException) {
        // Rethrown so cancellation ends the loop instead of being logged as a failure and retried.
        throw e
      }
      catch (e: Throwable) {
        // Any other failure is logged with its stack trace and the loop continues after the usual
        // delay, so one bad pass does not stop later checks.
        LoggerFactory.logger().error(decodeString(-1967753910 - -17036, 1967753910 - 25518, seed) + moniker +
                                     decodeString(-1967753910 - -17039, -1967753910 - -19834, seed) + e.message, e)
      }
      // kotlinx.coroutines.time.delay takes a java.time.Duration and suspends cancellably, so
      // cancelling during the wait also ends the loop.
      delay(delay)
    }
  }

  /**
   * Two integer divisions truncate: 3_145_727 gives 2, and 3_145_728 gives 3.
   */
  private fun Long.toMegabytes(): Long = this / 1024 / 1024

  /**
   * Produces the raw number followed by its value in whole megabytes; used only for checkTimeout's
   * log lines.
   */
  private fun Long.formatBytes(): String {
    val seed = 57209493669793L.toInt()
    return this.toString() + decodeString(-529260660 - 30790, 529260660 + (-28498).toChar().code, seed) + toMegabytes() +
           decodeString(-529260660 - 30789, -529260660 - 18588, seed)
  }

  /**
   * Property initializers run in declaration order: encodedStrings must be filled before
   * timeFormatter calls decodeString, and moving that line up would leave the table null when it
   * is read.
   */
  companion object {
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache with one slot per table entry, filled on the first decodeString call for that slot.
     */
    private val decodedStrings = arrayOfNulls<String>(82)
    private val timeFormatter = DateTimeFormatter.ofPattern(decodeString(632412750 + 15909, -632412750 - 15248, 85215813695631L.toInt()))

    /**
     * Module-internal read access to the formatter that unregisterWire uses.
     */
    internal val TIME_FORMATTER: DateTimeFormatter get() = timeFormatter

    /**
     * Internal accessors such as this expose private state and loops to code in the same module
     * without widening the class API.
     */
    internal fun getLifetime2(registry: NamedFlow): Lifetime = registry.lifetime

    internal fun getDelayOf(registry: NamedFlow): Duration = registry.getRetryDelay()

    /**
     * Starts the staleness loop with an explicit delay and lifetime instead of the constructor
     * defaults.
     */
    internal suspend fun startCheckAllLoop(registry: NamedFlow, lifetime: Lifetime, delay: Duration) =
      registry.runTimeoutChecks(lifetime, delay)

    /**
     * Same as startCheckAllLoop, but for the lastUsed loop.
     */
    internal suspend fun startCheckAllTimeoutsLoop(registry: NamedFlow, lifetime: Lifetime, delay: Duration) =
      registry.runMemoryChecks(lifetime, delay)

    /**
     * Registered in init through lifetime.onTermination, so it runs once per registry.
     */
    private fun logTerminated() {
      LoggerFactory.logger().info(decodeString(2065925340 + (-32253).toChar().code, -2065925340 + -(-29984).toChar().code, 117722987619902L.toInt()))
    }

    /**
     * putIfAbsent is atomic, so of two registrations for one id exactly one wins; the other throws
     * and leaves the existing entry in place.
     */
    private fun registerEntry(flow: NamedFlow, id: ClientId, wireEntry: Wire) {
      val seed = 110034703577900L.toInt()
      val existing = flow.entries.putIfAbsent(id, wireEntry)
      if (existing != null) {
        error(decodeString(-1936428180 - -8288, -1936428180 - -22262, seed) + id.value +
              decodeString(-1936428180 - -8291, 1936428180 - 8574, seed) + existing.handle.connection.displayName +
              decodeString(-1936428180 - -8290, 1936428180 - 8939, seed))
      }
    }

    private fun unregisterEntry(flow: NamedFlow, id: ClientId) {
      val seed = 92851866430989L.toInt()
      // Removes by key whatever Wire is currently stored under the id, even one other than the
      // Wire that was registered.
      flow.entries.remove(id)
      LoggerFactory.logger().info(decodeString(1031520900 + 19496, -1031520900 - 30631, seed) + id.value +
                                  decodeString(1031520900 + 19564, -1031520900 + -(-27876).toChar().code, seed))
    }

    // Builds the string table from two packed segments; each entry is preceded by its length.
    private fun unpackStrings(): Array<String?> {
      // The loop alternates between reading a chunk and reading a length character: the first
      // chunk of each segment has a fixed length (8, then 26), and after each chunk the next
      // character, if any, gives the next chunk's length. Exhausting the first segment switches to
      // the second with its own mask; exhausting the second ends the loop.
      val result = arrayOfNulls<String>(82)
      var count = 0
      var packed = ""
      var chunkLength = 8
      var mask = 107
      var secondSegment = false
      // Starts at -1 because the increment at the top of the loop steps past a length character;
      // for the first chunk it moves to 0.
      var position = -1
      while (true) {
        position++
        result[count++] = unmask(packed.substring(position, position + chunkLength), mask)
        position += chunkLength
        if (position < packed.length) {
          chunkLength = packed[position].code
          continue
        }
        if (secondSegment) {
          break
        }
        packed = ""
        chunkLength = 26
        mask = 49
        secondSegment = true
        position = -1
      }
      return result
    }

    /**
     * Each character is XORed with mask xor a step chosen by position modulo 7, so positions 2, 9
     * and 16 all use the step for remainder 2. XOR is its own inverse, so applying the same mask
     * again restores the input.
     */
    private fun unmask(chunk: String, mask: Int): String {
      val chars = chunk.toCharArray()
      for (position in chars.indices) {
        val step = when (position % 7) {
          0 -> 102
          1 -> 24
          2 -> 107
          3 -> 76
          4 -> 51
          5 -> 75
          else -> 54
        }
        chars[position] = (chars[position].code xor (mask xor step)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes and caches an entry of the string table.
    private fun decodeString(index: Int, salt: Int, seed: Int): String {
      // The slot is the low 16 bits of index, seed and a fixed constant XORed together; a call
      // site's index and seed pair both select the slot, and salt only affects the decoding keys
      // below.
      val slot = (index xor seed xor 0xffffe0ad.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // Only the low byte of the first encoded character selects the offset; every byte value
        // from 0 to 254 has its own case and 255 falls to else.
        val offset = when (chars[0].code and 0xff) {
          0 -> 61; 1 -> 202; 2 -> 181; 3 -> 203; 4 -> 144; 5 -> 200; 6 -> 123; 7 -> 80
          8 -> 121; 9 -> 56; 10 -> 185; 11 -> 237; 12 -> 229; 13 -> 81; 14 -> 13; 15 -> 70
          16 -> 211; 17 -> 129; 18 -> 249; 19 -> 217; 20 -> 113; 21 -> 141; 22 -> 118; 23 -> 244
          24 -> 99; 25 -> 85; 26 -> 164; 27 -> 216; 28 -> 205; 29 -> 41; 30 -> 3; 31 -> 17
          32 -> 124; 33 -> 223; 34 -> 112; 35 -> 218; 36 -> 67; 37 -> 89; 38 -> 160; 39 -> 48
          40 -> 156; 41 -> 248; 42 -> 50; 43 -> 86; 44 -> 39; 45 -> 96; 46 -> 26; 47 -> 24
          48 -> 174; 49 -> 201; 50 -> 139; 51 -> 183; 52 -> 163; 53 -> 182; 54 -> 150; 55 -> 12
          56 -> 243; 57 -> 7; 58 -> 71; 59 -> 54; 60 -> 253; 61 -> 90; 62 -> 53; 63 -> 100
          64 -> 166; 65 -> 169; 66 -> 116; 67 -> 66; 68 -> 219; 69 -> 35; 70 -> 49; 71 -> 10
          72 -> 120; 73 -> 235; 74 -> 108; 75 -> 114; 76 -> 79; 77 -> 21; 78 -> 177; 79 -> 101
          80 -> 251; 81 -> 102; 82 -> 222; 83 -> 2; 84 -> 115; 85 -> 140; 86 -> 94; 87 -> 46
          88 -> 27; 89 -> 119; 90 -> 52; 91 -> 5; 92 -> 188; 93 -> 207; 94 -> 231; 95 -> 135
          96 -> 110; 97 -> 131; 98 -> 154; 99 -> 212; 100 -> 241; 101 -> 236; 102 -> 36; 103 -> 106
          104 -> 74; 105 -> 153; 106 -> 221; 107 -> 32; 108 -> 239; 109 -> 245; 110 -> 148; 111 -> 64
          112 -> 173; 113 -> 178; 114 -> 136; 115 -> 254; 116 -> 15; 117 -> 58; 118 -> 111; 119 -> 167
          120 -> 107; 121 -> 28; 122 -> 88; 123 -> 38; 124 -> 78; 125 -> 137; 126 -> 184; 127 -> 255
          128 -> 62; 129 -> 126; 130 -> 234; 131 -> 171; 132 -> 220; 133 -> 83; 134 -> 213; 135 -> 75
          136 -> 44; 137 -> 40; 138 -> 60; 139 -> 93; 140 -> 172; 141 -> 175; 142 -> 176; 143 -> 43
          144 -> 232; 145 -> 151; 146 -> 103; 147 -> 246; 148 -> 87; 149 -> 25; 150 -> 242; 151 -> 215
          152 -> 158; 153 -> 117; 154 -> 73; 155 -> 9; 156 -> 204; 157 -> 195; 158 -> 165; 159 -> 65
          160 -> 193; 161 -> 14; 162 -> 197; 163 -> 210; 164 -> 159; 165 -> 122; 166 -> 228; 167 -> 196
          168 -> 59; 169 -> 186; 170 -> 6; 171 -> 170; 172 -> 145; 173 -> 42; 174 -> 214; 175 -> 22
          176 -> 30; 177 -> 23; 178 -> 82; 179 -> 162; 180 -> 190; 181 -> 69; 182 -> 152; 183 -> 157
          184 -> 225; 185 -> 34; 186 -> 192; 187 -> 143; 188 -> 29; 189 -> 37; 190 -> 45; 191 -> 91
          192 -> 77; 193 -> 149; 194 -> 20; 195 -> 16; 196 -> 47; 197 -> 230; 198 -> 134; 199 -> 127
          200 -> 147; 201 -> 194; 202 -> 252; 203 -> 95; 204 -> 68; 205 -> 155; 206 -> 57; 207 -> 189
          208 -> 72; 209 -> 4; 210 -> 84; 211 -> 97; 212 -> 33; 213 -> 92; 214 -> 198; 215 -> 51
          216 -> 226; 217 -> 233; 218 -> 11; 219 -> 179; 220 -> 168; 221 -> 240; 222 -> 98; 223 -> 142
          224 -> 247; 225 -> 133; 226 -> 180; 227 -> 105; 228 -> 209; 229 -> 0; 230 -> 187; 231 -> 8
          232 -> 138; 233 -> 18; 234 -> 1; 235 -> 161; 236 -> 238; 237 -> 55; 238 -> 208; 239 -> 76
          240 -> 125; 241 -> 227; 242 -> 132; 243 -> 19; 244 -> 128; 245 -> 63; 246 -> 191; 247 -> 199
          248 -> 206; 249 -> 104; 250 -> 224; 251 -> 109; 252 -> 250; 253 -> 130; 254 -> 146; else -> 31
        }
        // Two 8-bit keys come from salt xor seed: the low byte for even positions and the next
        // byte for odd ones, each reduced by offset and wrapped into 0..255. Example: a byte of 10
        // with offset 30 gives -20, wrapped to 236.
        val mixed = salt xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Each position's key depends on every earlier decoded character of the same parity, so
        // characters must be decoded front to back in one pass.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits, then mixes in the decoded character.
            // Example: key 9 gives (9 ushr 3) or (9 shl 5) = 1 or 288 = 289, which is 33 after the
            // 0xff mask, before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The cache write is unsynchronized; concurrent first calls may each decode the slot, but
        // they store equal interned strings.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

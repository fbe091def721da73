/*
 * Prepares an IDE host to run unattended. premain settles whether the New UI is overridden for the
 * session and switches unattended mode on; start applies initial settings, reads the port and bind
 * address from the command line, records restart arguments, and starts unattended mode inside a
 * telemetry span before printing the resulting link. premain sets needsToStoreNewUiInStart, which
 * start reads, so premain's decision reaches start only if premain runs first. Log messages,
 * option names and reflective-call arguments are read through decryptString, which decodes entries
 * of a table built when the object is initialised and caches them.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rdserver.ports.FixedHostPort
import com.jetbrains.rdserver.ports.HostPort
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import io.opentelemetry.api.trace.StatusCode
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetAddress
import java.nio.file.Files
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
  // Per-entry shift applied when decoding an entry of the string table, selected by its first char
  private val CHAR_SHIFTS = intArrayOf(
    243, 148, 128, 36, 14, 10, 220, 52, 49, 252,
    114, 61, 17, 85, 238, 141, 154, 105, 236, 55,
    151, 138, 182, 203, 242, 145, 107, 59, 189, 202,
    38, 102, 19, 180, 41, 169, 63, 8, 57, 178,
    120, 152, 78, 186, 195, 201, 92, 139, 95, 1,
    131, 96, 233, 79, 126, 28, 207, 175, 231, 176,
    15, 230, 18, 35, 11, 16, 146, 163, 76, 172,
    25, 40, 74, 156, 142, 43, 247, 101, 166, 132,
    129, 82, 127, 224, 187, 0, 110, 39, 222, 158,
    46, 208, 150, 248, 72, 106, 165, 133, 194, 160,
    245, 34, 170, 54, 66, 29, 197, 212, 37, 69,
    22, 232, 91, 183, 210, 223, 184, 135, 99, 246,
    7, 254, 124, 113, 199, 71, 255, 235, 218, 211,
    77, 97, 47, 75, 204, 221, 86, 13, 217, 4,
    33, 205, 125, 253, 32, 93, 164, 168, 147, 26,
    67, 177, 51, 48, 112, 181, 65, 144, 27, 216,
    234, 130, 209, 162, 44, 143, 45, 171, 73, 56,
    104, 62, 153, 228, 84, 121, 68, 134, 136, 198,
    173, 100, 81, 122, 108, 90, 225, 149, 196, 60,
    20, 50, 23, 9, 58, 53, 167, 42, 116, 191,
    244, 115, 31, 70, 88, 161, 193, 24, 2, 249,
    206, 3, 119, 200, 6, 188, 111, 213, 229, 94,
    118, 155, 185, 241, 137, 5, 87, 219, 239, 64,
    240, 109, 140, 12, 214, 251, 89, 250, 21, 157,
    159, 103, 227, 179, 215, 190, 83, 80, 98, 174,
    30, 123, 226, 117, 237, 192
  )

  /**
   * Built once at object initialisation; decryptString reads its entries by index.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Cache parallel to encryptedStrings, with the same size and indexing, so each entry is decoded
   * at most once.
   */
  private val decryptedStrings = arrayOfNulls<String>(32)

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Set by premain when it overrides the New UI value; start checks it.
   */
  internal var needsToStoreNewUiInStart = false

  /**
   * Decides the New UI setting before startup, then marks the manager as unattended whichever
   * branch was taken.
   */
  internal fun premain() {
    val key = 64539229431782L
    val arguments = ReflectiveCalls.packArguments(decryptString(-1244116440 - 14737, -1244116440 - 11860, key.toInt()))
    val method: Method = ReflectiveCalls.resolveMethod(2667048699554580623L, key)
    // A null result sends control to the config-directory check below.
    var isNewUiFromScript: Boolean? = UnattendedModeManagerImpl.toBooleanWithNumerics(invokeStatic(method, arguments) as String?)

    if (isNewUiFromScript != null) {
      logger.info(decryptString(-1244116440 - 14738, 1244116440 - 3415, key.toInt()) + isNewUiFromScript +
                  decryptString(-1244116440 - 14739, 1244116440 + 4337, key.toInt()))
    }
    else {
      // With no explicit value, the presence of this file in the config directory decides; when it
      // is absent the New UI is forced on.
      val hookFlag = PathManager.getConfigDir().resolve(decryptString(-1244116440 - 14740, 1244116440 - 4879, key.toInt()))
      if (!Files.exists(hookFlag)) {
        logger.info(decryptString(-1244116440 - 14742, -1244116440 - -4440, key.toInt()))
        isNewUiFromScript = true
      }
    }
    // The override is applied only when a value was decided and it differs from the current UI
    // state, so an equal value changes nothing and leaves the flag false.
    if (isNewUiFromScript != null && isNewUiFromScript != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(isNewUiFromScript)
      needsToStoreNewUiInStart = true
    }

    UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
  }

  /**
   * Logs, then makes up to three reflective calls to the same resolved method, each with its own
   * packed pair of arguments.
   */
  private fun setupInitialConfiguration() {
    val key = 51250279484263L
    logger.info(decryptString(-1565237940 - 8508, -1565237940 - 19733, key.toInt()))

    // The first call happens only when the manager says all projects should be trusted; the other
    // two always run.
    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      val trustArguments = ReflectiveCalls.packArguments(decryptString(-1565237940 - 8507, -1565237940 - 20130, key.toInt()),
                                                         decryptString(-1565237940 - 8494, -1565237940 - 9304, key.toInt()))
      invokeStatic(ReflectiveCalls.resolveMethod(1018939391964412085L, key), trustArguments)
    }

    val firstArguments = ReflectiveCalls.packArguments(decryptString(-1565237940 - 8493, 1565237940 - 5139, key.toInt()),
                                                       decryptString(-1565237940 - 8496, -1565237940 - 3248, key.toInt()))
    invokeStatic(ReflectiveCalls.resolveMethod(1018939391964412085L, key), firstArguments)

    val secondArguments = ReflectiveCalls.packArguments(decryptString(-1565237940 - 8495, -1565237940 - 21029, key.toInt()),
                                                        decryptString(-1565237940 - 8498, -1565237940 - -2109, key.toInt()))
    invokeStatic(ReflectiveCalls.resolveMethod(1018939391964412085L, key), secondArguments)
  }

  // Calls a static method and rethrows whatever it threw itself
  private fun invokeStatic(method: Method, arguments: Array<out Any?>): Any? =
    try {
      // The receiver is null because the method is static.
      method.invoke(null, *arguments)
    }
    catch (e: InvocationTargetException) {
      // Unwrapping means callers see the invoked method's own exception, not the reflection
      // wrapper.
      throw e.targetException
    }

  // Drops the remote-dev options and returns the remaining arguments
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()

    // The true flag stops parsing at the first unrecognised token, so unknown options and
    // everything after them come back in args instead of causing an error.
    return parser.parse(
      buildCommonRemoteModeCliOptions(),
      args.toTypedArray(),
      true
    ).args
  }

  /**
   * Must run in a coroutine because it may switch to the EDT; a failure inside the span is marked
   * on the span and rethrown.
   */
  internal suspend fun start(defaultPort: HostPort, args: List<String>, overrideOptionSet: Options? = null) {
    val key = 126746107136991L
    // Headless hosts have no UI to set up icons, so the icon manager is activated here with no
    // argument.
    if (application.isHeadlessEnvironment) {
      IconManager.activate(null)
    }

    // Runs before the command line is parsed, so these settings apply even if parsing later
    // throws.
    setupInitialConfiguration()

    CustomInstallPathHelper.checkPath()
    if (needsToStoreNewUiInStart) {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      }
    }

    val parser = DefaultParser()
    // Unknown tokens are tolerated only with the built-in options; a caller-supplied option set is
    // parsed strictly, and unknown options then raise a parse error.
    val line: CommandLine = parser.parse(
      overrideOptionSet ?: buildCommonRemoteModeCliOptions(),
      args.toTypedArray(),
      overrideOptionSet == null
    )

    val port =
      if (line.getOptionValue('p') != null)
        // A non-numeric value makes parseInt throw NumberFormatException and aborts startup here.
        FixedHostPort(Integer.parseInt(line.getOptionValue('p')))
      else
        defaultPort
    val bindAddress =
      if (line.getOptionValue('l') != null) {
        // Accepts a host name or a literal address; a name that cannot be resolved throws
        // UnknownHostException.
        InetAddress.getByName(line.getOptionValue('l'))
      }
      else {
        null
      }

    // Restart arguments are rebuilt from the parsed values, so a restarted IDE gets the same bind
    // address and port but none of the other arguments.
    Restarter.setMainAppArgs(mutableListOf(decryptString(1622253390 - 8848, -1622253390 - -8103, key.toInt())).apply {
      if (line.getOptionValue('l') != null) {
        addAll(listOf(decryptString(1622253390 - 8847, 1622253390 - 18724, key.toInt()), line.getOptionValue('l')))
      }

      if (line.getOptionValue('p') != null) {
        addAll(listOf(decryptString(1622253390 - 8850, 1622253390 - 22365, key.toInt()), line.getOptionValue('p')))
      }
    })
    val span = TelemetryManager.getTracer(RDCT).spanBuilder(decryptString(1622253390 - 8849, -1622253390 - -29325, key.toInt()))
      .startSpan()
    try {
      // makeCurrent makes the span the parent of any spans created during initialisation, and use
      // restores the previous context on exit.
      span.makeCurrent().use { _ ->
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(bindAddress, port)

        // Throws NullPointerException if the manager returns no link after initialisation.
        val remoteDevDirectLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!

        // The link goes to standard output as well as to the log.
        println(decryptString(1622253390 - 8854, -1622253390 - -23132, key.toInt()) + remoteDevDirectLink)

        logger.info(decryptString(1622253390 - 8853, -1622253390 - -27654, key.toInt()) + remoteDevDirectLink)
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown before the general catch so a cancelled start does not mark the
      // span as failed.
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e

    }
    finally {
      // The span is ended on success, failure and cancellation alike.
      span.end()
    }
  }

  /**
   * Builds a fresh Options holding two long options, each taking one argument;
   * stripRemoteDevArguments and start both use it.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 65981186760277L
    val oldStyleFlag = Options()

    oldStyleFlag.addOption(
      Option.builder("")
        .longOpt(decryptString(1899161917, 1899138579, key.toInt()))
        .desc(decryptString(1899161918, -1899146716, key.toInt()))
        .hasArg()
        .argName(decryptString(1899161919, -1899145829, key.toInt()))
        .build()
    )
    oldStyleFlag.addOption(
      Option.builder("")
        .longOpt(decryptString(1899161912, 1899151821, key.toInt()))
        .desc(decryptString(1899161913, -1899141277, key.toInt()))
        .hasArg()
        .argName(decryptString(1899161914, -1899149853, key.toInt()))
        .build()
    )

    return oldStyleFlag
  }

  // Splits the packed string blocks into the string table; each entry after the first is prefixed by its length
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(32)
    var count = 0
    // Each triple holds a packed block, the length of its first entry and its mask; count is not
    // reset, so the second block's entries follow the first's in the table.
    for ((packed, firstLength, mask) in listOf(Triple("", 25, 126), Triple("", 4, 96))) {
      var length = firstLength
      var offset = 0
      while (true) {
        strings[count++] = unmaskChunk(packed.substring(offset, offset + length), mask)
        offset += length
        if (offset >= packed.length) {
          break
        }
        // The char after an entry holds the next entry's length as its code and is skipped before
        // that entry is read.
        length = packed[offset].code
        offset++
      }
    }
    return strings
  }

  private fun unmaskChunk(chunk: String, mask: Int): String {
    val chars = chunk.toCharArray()
    var index = 0
    do {
      // The shift cycles through seven values by position, so chars 0 and 7 use the same one.
      val shift = when (index % 7) {
        0 -> 58
        1 -> 99
        2 -> 55
        3 -> 119
        4 -> 59
        5 -> 27
        else -> 43
      }
      // The mask and positional shift are combined first and then applied to the char with xor.
      chars[index] = (chars[index].code xor (mask xor shift)).toChar()
      index++
    }
    while (index < chars.size)
    return String(chars).intern()
  }

  // Decodes an entry of the string table and caches the result
  private fun decryptString(id: Int, seed: Int, methodKey: Int): String {
    // The ids, seeds and keys passed in must yield an index from 0 to 31, or the array access
    // throws.
    val index = (id xor methodKey xor 0x3771) and 0xffff
    decryptedStrings[index]?.let { return it }

    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the entry's first char selects a shift from CHAR_SHIFTS.
    val shift = CHAR_SHIFTS[chars[0].code and 0xff]
    val mixed = seed xor methodKey
    // Even positions start from the low byte of seed xor methodKey minus the shift, wrapped into
    // 0..255; for example a low byte of 10 with a shift of 20 gives -10, which becomes 246.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    // Odd positions do the same with the second byte.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key rotates right by three bits within a byte and is then mixed with the char just
        // decoded, so each char's key depends on every earlier char of the same parity.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Caching the interned result lets later calls with the same index return it at once.
    decryptedStrings[index] = result
    return result
  }
}

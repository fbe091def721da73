/*
 * Starts the IDE as an unattended remote-development host: premain and start run shared setup,
 * then openProjectIfNeeded hands the arguments to processExternalCommandLine. That method parses
 * the options, initializes unattended mode on a port, logs and prints the connection links, and
 * then either postpones the welcome frame or opens the project given on the command line. Log
 * texts, option names and messages come from the companion's decrypt, which looks up an entry in
 * an encoded table and caches the decoded string. A result with exit code 3 marks a startup
 * failure, and any nonzero result makes openProjectIfNeeded schedule the application exit.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ports.DefaultHostPorts
import com.jetbrains.rdserver.ports.FixedHostPort
import com.jetbrains.rdserver.ports.HostPort
import com.jetbrains.rdserver.links.HostLinksService
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.connection.DirectConnectionDetails
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

open class UnattendedHostStarter : IdeStarter() {
  companion object {
    // encoded string table, split into chunks that are xor-ed with a per-block base
    private val encodedStrings: Array<String?> = run {
      val chunkKey = intArrayOf(122, 112, 44, 96, 62, 61, 103)
      val table = arrayOfNulls<String>(62)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 4
      var position = -1
      var xorBase = 96
      var lastBlock = false
      // Each pass takes one chunk at position and advances past it; the character right after a
      // chunk gives the next chunk's length, and once a block's data is used up the loop switches
      // to the second block with its own xor base, stopping after that block.
      while (true) {
        position++
        val chunk = data.substring(position, position + chunkLength).toCharArray()
        for (j in chunk.indices) {
          // Each character is xored with xorBase combined with one of the seven chunkKey values,
          // cycling by the character's offset within its chunk.
          chunk[j] = (chunk[j].code xor (xorBase xor chunkKey[j % 7])).toChar()
        }
        table[count++] = String(chunk).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) break
        lastBlock = true
        data = ""
        dataLength = data.length
        chunkLength = '+'.code
        position = -1
        xorBase = 52
      }
      table
    }

    private val decodedStrings: Array<String?> = arrayOfNulls(62)

    /**
     * Holds 256 values, indexed in decrypt by the low byte of an entry's first character, so every
     * index from 0 to 255 falls inside the array.
     */
    private val keyShifts = intArrayOf(
      155, 170, 16, 215, 137, 1, 51, 39, 74, 105,
      53, 239, 114, 251, 223, 8, 153, 172, 151, 15,
      44, 236, 179, 174, 124, 238, 55, 34, 248, 35,
      97, 7, 48, 221, 21, 186, 69, 139, 217, 135,
      121, 41, 228, 209, 194, 80, 61, 52, 9, 190,
      138, 187, 154, 150, 59, 81, 157, 226, 107, 117,
      143, 100, 148, 231, 113, 10, 128, 6, 78, 189,
      45, 129, 96, 156, 244, 130, 54, 11, 207, 191,
      152, 246, 75, 50, 235, 134, 199, 63, 93, 108,
      222, 245, 249, 234, 169, 60, 202, 26, 178, 38,
      32, 136, 242, 166, 255, 82, 95, 180, 184, 109,
      212, 127, 90, 241, 206, 144, 131, 140, 98, 92,
      17, 240, 181, 2, 58, 158, 168, 247, 175, 37,
      104, 20, 253, 30, 142, 27, 173, 31, 87, 132,
      227, 250, 165, 85, 146, 167, 224, 0, 125, 70,
      56, 237, 141, 28, 160, 67, 220, 193, 171, 102,
      18, 49, 218, 111, 162, 3, 94, 79, 197, 23,
      225, 233, 91, 116, 164, 42, 204, 72, 200, 65,
      83, 77, 57, 103, 110, 163, 89, 195, 4, 210,
      230, 29, 149, 203, 232, 64, 185, 46, 47, 133,
      122, 123, 192, 243, 205, 159, 13, 182, 86, 101,
      76, 201, 43, 88, 106, 36, 25, 66, 229, 183,
      14, 112, 188, 176, 115, 33, 119, 22, 71, 208,
      147, 211, 254, 145, 126, 62, 161, 99, 40, 84,
      12, 68, 5, 252, 19, 198, 219, 214, 24, 177,
      120, 216, 213, 196, 73, 118
    )

    /**
     * Companion initializers run in textual order, so these decrypt calls work only because
     * encodedStrings, decodedStrings and keyShifts are declared above them; the Long seed is cut
     * to its low 32 bits by toInt.
     */
    @JvmField
    val cliPrefix: String = decrypt(1907824268, -1907823947, 31175259771762L.toInt())
    @JvmField
    val canonicalCommandName: String = decrypt(1907824269, 1907843386, 31175259771762L.toInt())

    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

    /**
     * The same Options instance is used both to parse arguments and to print help when parsing
     * fails.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * A null path stays null; a relative path is resolved against the process working directory,
     * so "proj" becomes that directory followed by "proj".
     */
    private fun String?.ensureAbsolutePath(): String? {
      return this?.let { Paths.get(it).toAbsolutePath().toString() }
    }

    // decodes an entry of the string table once and caches the result
    private fun decrypt(id: Int, salt: Int, seed: Int): String {
      // Masking with 0xffff keeps only the low 16 bits of the combined value, which then index
      // both the encoded table and the cache.
      val index = (id xor seed xor 0xffffc5c2.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character chooses a shift that is subtracted from both starting keys.
        val shift = keyShifts[chars[0].code and 0xff]
        val mixed = salt xor seed
        // The even key starts from the low byte of salt xor seed, and the odd key from the byte
        // above it; when the subtraction goes negative, 256 is added, so a low byte of 10 with a
        // shift of 20 gives 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte and mixed with the character just
            // decoded, so each key depends on the output so far; for example, 0x81 rotates to 0x30
            // before that xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same index return this stored string without decoding it again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * Returns null here, so start logs its warning only in subclasses that override this property.
   */
  protected open val legacyCommandName: String?
    get() = null

  /**
   * Declared final, so no subclass can turn this starter headless.
   */
  final override val isHeadless: Boolean
    get() = false

  override fun premain(args: List<String>) {
    // The shared unattended setup runs before the base class premain.
    UnattendedStarterUtil.premain()
    return super.premain(args)
  }

  override suspend fun start(args: List<String>) {
    val stringKey = 21808927774186L

    // The key is a Long, and each decrypt call uses only its low 32 bits.
    if (legacyCommandName != null) {
      logger.warn(decrypt(916148265, 916158235, stringKey.toInt()) + legacyCommandName +
                  decrypt(916148266, -916143172, stringKey.toInt()))
    }

    // Runs before the base start, using this starter's default port and the shared CLI options.
    UnattendedStarterUtil.start(getDefaultPort(), args, cliOptions)

    return super.start(args)
  }

  override suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    coroutineScope: CoroutineScope,
    publisher: AppLifecycleListener
  ) {
    val stringKey = 130818378961769L
    // Wraps the frame-created notification in a telemetry span.
    span(decrypt(2029901487, -2029908861, stringKey.toInt())) {
      publisher.appFrameCreated(args)
    }

    coroutineScope.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }

    // No working directory is passed, so relative paths resolve against the process working
    // directory in ensureAbsolutePath.
    val result = processExternalCommandLine(args, null)
    val link = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()

    if (result.exitCode == 0) {
      // The non-null assertion relies on initUnattendedMode having succeeded during processing,
      // which a zero exit code implies here; the hook runs before the result message is printed.
      onConnectionInitialized(application.lifetime, link!!)
    }

    // print to the headless console
    result.message?.let {
      logger.info(it)
      println(it)
    }

    if (result.exitCode != 0) {
      // The exit is queued on the event thread instead of being called directly, so this coroutine
      // returns first.
      application.invokeLater { application.exit(true, true, false) }
      return
    }
  }

  override fun canProcessExternalCommandLine(): Boolean {
    return true
  }

  /**
   * Used by start and whenever no p option is given on the command line.
   */
  open fun getDefaultPort(): HostPort = DefaultHostPorts.DEFAULT

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val stringKey = 85567706810930L

    // Writes the framed message to stderr, logs it, and returns exit code 3 with a message holding
    // both the exception text and its full stack trace.
    fun reportStartupException(e: Throwable): CliResult {
      val reportKey = 127054239072699L
      val message = decrypt(-516537267, -516530042, reportKey.toInt()) + e.message +
                    decrypt(-516537268, -516535703, reportKey.toInt()) + e.stackTraceToString()
      System.err.println(decrypt(-516537265, -516524669, reportKey.toInt()))
      System.err.println(message)
      System.err.println(decrypt(-516537266, 516543980, reportKey.toInt()))
      logStartupException(e)
      return CliResult(3, message)
    }

    val parser = DefaultParser()
    val cli: CommandLine = try {
      parser.parse(cliOptions, args.toTypedArray())
    } catch (_: ParseException) {
      // Any parse failure returns help text with an error result instead of throwing.
      return printHelpAndExitWithError(decrypt(926617590, 926621332, stringKey.toInt()), cliOptions)
    }

    if (cli.hasOption(decrypt(926617591, -926634581, stringKey.toInt()))) {
      return printHelpAndExitWithError(decrypt(926617592, -926624081, stringKey.toInt()), cliOptions)
    }

    logger.info(decrypt(926617593, 926641997, stringKey.toInt()))
    val unattendedModeManager = UnattendedModeManagerImpl.getInstance()

    // The p option, when present, is parsed as an integer fixed port; otherwise the overridable
    // default is used.
    val port: HostPort = cli.getOptionValue('p')?.let { FixedHostPort(it.toInt()) } ?: getDefaultPort()
    // Resolving a host name through InetAddress may trigger a name lookup.
    val localAddress = cli.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Collects messages that are passed to prettyPrintLinks together with the links.
    val error = mutableListOf<String>()
    val sshLinkHost = getSshLinkHost(cli)
    if (sshLinkHost.error != null) {
      error.add(sshLinkHost.error)
    }
    val sshLinkUser = getSshLinkUser(cli)
    if (sshLinkUser.error != null) {
      error.add(sshLinkUser.error)
    }
    // If the ssh port option is absent, port 22 is used and a note is added to the error list;
    // otherwise the value is parsed a second time in the else branch.
    val sshLinkPort = if (cli.getOptionValue(decrypt(926617594, -926625414, stringKey.toInt()))?.toInt() == null) {
      val msg = decrypt(926617595, 926642350, stringKey.toInt())
      logger.trace(msg)
      error.add(msg)
      22
    }
    else {
      cli.getOptionValue(decrypt(926617596, 926615976, stringKey.toInt()))?.toInt()!!
    }
    // Positional argument 0 precedes the project path, so with just one positional argument there
    // is no project, and the HTTP link mode is turned on even without its option.
    val httpLinkEnabled = cli.hasOption(decrypt(926617597, 926640007, stringKey.toInt())) || cli.args.size <= 1

    // Four or more positional arguments throw an IllegalStateException, which happens before the
    // span starts and outside every catch in this method.
    if (cli.args.size > 3) kotlin.error(decrypt(926617598, 926632396, stringKey.toInt()))
    // Positional argument 1 is the project path and argument 2 the client directory; either may be
    // missing, and both are made absolute.
    val projectPath = cli.args.getOrNull(1).ensureAbsolutePath()

    val clientDir = cli.args.getOrNull(2).ensureAbsolutePath()

    val span: Span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decrypt(926617569, -926639532, stringKey.toInt()))
      .startSpan()
    try {
      // makeCurrent is closed by use, so the previous telemetry context comes back even when the
      // lambda returns early from the method.
      span.makeCurrent().use {
        val linkData: DirectConnectionDetails = try {
          unattendedModeManager.initUnattendedMode(localAddress, port)
        } catch (e: Throwable) {
          // This non-local return still passes through the finally block below, so the span is
          // ended.
          return reportStartupException(e)
        }
        val pid = ProcessHandle.current().pid()
        println(decrypt(926617572, 926619588, stringKey.toInt()) + pid)
        logger.info(decrypt(926617573, -926625122, stringKey.toInt()) + pid)
        logger.info(decrypt(926617574, -926617698, stringKey.toInt()) + linkData.address.second)
        // The value is masked and never written to the log.
        logger.info(decrypt(926617575, 926620961, stringKey.toInt()) + "***")

        val directLink = unattendedModeManager.remoteDevDirectLink()!!
        logger.info(decrypt(926617576, 926620456, stringKey.toInt()) + directLink)

        val launcherPath = PathManager.getHomePath()
        // The IDE home path serves as the launcher path inside the SSH link details.
        logger.info(decrypt(926617578, 926618011, stringKey.toInt()) + launcherPath + "")

        // print the links to connect with
        if (projectPath != null) {
          logger.info(decrypt(926617579, -926639328, stringKey.toInt()) + projectPath + "")

          // The HTTP link and the gateway link are built from the same parameters, so the two
          // always describe the same host, port, user and project.
          val sshLinkData = SshLinkConnectionDetails(
            launcherPath, projectPath, sshLinkHost.value, sshLinkPort, sshLinkUser.value)
          val fallbackClientLink = RemoteDevProtocolUtil.createHttpUrl(sshLinkData.toParams())
          logger.info(decrypt(926617580, 926642041, stringKey.toInt()) + fallbackClientLink)
          val fallbackGatewayLink = RemoteDevProtocolUtil.createGatewayUrl(sshLinkData.toParams())
          logger.info(decrypt(926617581, 926630001, stringKey.toInt()) + fallbackGatewayLink)

          HostLinksService.getInstance().setFallbackLinks(fallbackClientLink, fallbackGatewayLink)
          prettyPrintLinks(directLink, fallbackClientLink, fallbackGatewayLink, error)
        }
        else {
          logger.info(decrypt(926617582, 926625226, stringKey.toInt()))
          prettyPrintLinks(directLink, null, null, error)
        }
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    } finally {
      span.end()
    }

    try {
      // the flag value is obtained through a reflective call; when it is set, an information dialog is shown
      val reflectionArgs = ReflectiveCalls.packArguments(decrypt(926617583, 926621125, stringKey.toInt()))
      val method: Method = ReflectiveCalls.resolveMethod(-3974649008147487397L, stringKey)
      val flagValue = try {
        method.invoke(null, *reflectionArgs) as String?
      } catch (e: InvocationTargetException) {
        // The reflective wrapper is removed so that reportStartupException sees the underlying
        // cause.
        throw e.targetException
      }
      // A null or unrecognized flag does not equal true, so no dialog is shown.
      if (UnattendedModeManagerImpl.toBooleanWithNumerics(flagValue) == true) {
        // Blocks this coroutine until the dialog is closed.
        application.invokeAndWait {
          val dialogKey = 113899296030212L
          val options = arrayOf(decrypt(-1058292738, -1058305012, dialogKey.toInt()))
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decrypt(-1058292737, 1058292681, dialogKey.toInt()),
            title = decrypt(-1058292740, -1058291422, dialogKey.toInt()),
            options = options,
            icon = null,
            doNotAskOption = null
          )
        }
      }

      // without a project to open, only the welcome frame is postponed
      if (httpLinkEnabled || projectPath == null) {
        application.invokeLater {
          LuxHostService.getInstance().postponeWelcomeFrameShowing()
        }
        // When HTTP link mode is on, no project is opened, even if a project path was given.
        return CliResult.OK
      }

      // open a project as a suspended task
      UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
      val project: Project = unattendedModeManager.openProject(projectPath)
      // Stores the client directory on the project, or null when none was given.
      project.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, clientDir)

      logger.info(decrypt(926617552, -926624156, stringKey.toInt()) + projectPath +
                  decrypt(926617553, 926614376, stringKey.toInt()) + project.basePath + "")
    } catch (e: Throwable) {
      return reportStartupException(e)
    }

    return CliResult.OK
  }

  // hook for subclasses, called when the command line was processed successfully
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {}

  /**
   * An explicit option value wins and carries no error. Otherwise the detected host is used, along
   * with an informational message that the caller adds to the error list. If detection fails, the
   * warning or error is logged, a fixed fallback value is used and no message is attached.
   */
  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    val stringKey = 43544673439933L
    return cliResult.getOptionValue(decrypt(1999967578, -1999975515, stringKey.toInt()))?.let { OptionWithError(it) }
           ?: run {
             var err: String? = null
             val value = try {
               val value = getSshHostAddress()
               err = decrypt(1999967577, -1999990451, stringKey.toInt()) + value +
                     decrypt(1999967576, 1999986274, stringKey.toInt())
               logger.trace(err)
               value
             } catch (e: IllegalStateException) {
               logger.warn(decrypt(1999967575, -1999981387, stringKey.toInt()) + e.message)
               null
             } catch (e: Throwable) {
               logger.error(decrypt(1999967574, -1999990974, stringKey.toInt()), e)
               null
             } ?: decrypt(1999967573, -1999984967, stringKey.toInt())

             OptionWithError(value, err)
           }
  }

  /**
   * Follows the same order as getSshLinkHost: an explicit option, then the detected user name with
   * an informational message, then a fixed fallback when detection throws.
   */
  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    val stringKey = 79577974686059L
    return cliResult.getOptionValue(decrypt(-820640638, 820616640, stringKey.toInt()))?.let { OptionWithError(it) }
           ?: run {
             var err: String? = null
             val value = try {
               val value = getUserName()
               err = decrypt(-820640635, -820610917, stringKey.toInt()) + value +
                     decrypt(-820640636, -820625702, stringKey.toInt())
               logger.trace(err)
               value
             } catch (e: IllegalStateException) {
               logger.warn(decrypt(-820640633, -820633556, stringKey.toInt()) + e.message)
               null
             } catch (e: Throwable) {
               logger.error(decrypt(-820640634, -820612977, stringKey.toInt()), e)
               null
             } ?: decrypt(-820640615, 820631638, stringKey.toInt())

             OptionWithError(value, err)
           }
  }

  /**
   * Logs a startup failure.
   * Canceled and control-flow exceptions are logged without their stack trace.
   */
  private fun logStartupException(t: Throwable) {
    val stringKey = 116862207036869L
    // ProcessCanceledException is checked first because on this platform it is also a
    // ControlFlowException, so placing it second would make its branch unreachable.
    when (t) {
      is ProcessCanceledException -> {
        logger.error(decrypt(-441890762, -441894459, stringKey.toInt()))
      }
      is ControlFlowException -> {
        logger.error(decrypt(-441890763, -441877454, stringKey.toInt()))
      }
      else -> {
        logger.error(decrypt(-441890764, 441893103, stringKey.toInt()), t)
      }
    }
  }
}

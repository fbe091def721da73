/*
 * On project startup, when the feature is available and only for the first project of the session,
 * the code reads up to three settings through a reflective lookup. It then either starts a lobby
 * server on a given port and host, or writes a lobby URL into a file at a given path. The
 * companion holds a two-level string store: an init block unpacks chunked data into a table, and
 * decrypt turns table entries into cached text on demand. Every log message, lookup name and error
 * text in execute passes through that store. Any failure in execute is caught and logged, not
 * thrown.
 */
package com.intellij.cwm.auth.retry

import com.intellij.cwm.licensing.LobbyServerManager
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectionCaller
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.first
import kotlin.io.path.exists
import kotlin.io.path.writeText

/**
 * This activity runs on every startup if CWM is available.
 */
@Suppress("SpellCheckingInspection")
class LobbyServerStartupActivity : ProjectActivity {
    /**
     * The port and the file path are mutually exclusive modes. When both are absent, only the
     * one-time setup runs.
     */
    override suspend fun execute(project: Project) {
        // Its low 32 bits are the key for every decrypt call below, while the full value is passed
        // to lookup for resolving the reflective method.
        val key = 22331924572070L
        try {
            if (!CodeWithMeAvailabilityService .isAvailable()) {
                return // CWM is not available
            }

            // getAndSet flips the shared flag atomically, so even with several projects opening at
            // once only one call gets past here. A later failure does not reset the flag, so the
            // setup is not retried.
            if (initialized.getAndSet(true)) {
                return // We've done it already for one of the past projects
            }

            // Makes IdeaRdLoggerFactor the current ILoggerFactory held by Statics.
            Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

            // This is a process-wide setting, applied once thanks to the guard above.
            InplaceRefactoring.setShowBalloonInHeadlessMode(true)

            // A value that is present but not an integer becomes null, which skips the port branch
            // instead of failing.
            val lobbyServerPort = lookup(decrypt(-1905364590 - 19045, 1905364590 - 2932, key.toInt()), key)?.toIntOrNull()
            val lobbyServerHost = lookup(decrypt(-1905364590 - 19046, -1905364590 - 19158, key.toInt()), key)
            val gatewayLobbyServerPidFile = lookup(decrypt(-1905364590 - 19043, -1905364590 - 18788, key.toInt()), key)

            // Making the path absolute keeps the parent directory, used for the temp file below,
            // non-null even for a bare file name.
            val lobbyPid = gatewayLobbyServerPidFile?.let(Path::of)?.toAbsolutePath()
            // Setting both values throws IllegalStateException here, which the final catch logs,
            // and neither mode runs.
            check(lobbyServerPort == null || lobbyPid == null) {
                decrypt(-1905364590 - 19044, 1905364590 + 17392, key.toInt())
            }

            if (lobbyServerPort != null) {
                LOG.info(decrypt(-1905364590 - 19049, 1905364590 + 560, key.toInt()) + lobbyServerPort +
                        decrypt(-1905364590 - 19050, -1905364590 - 9310, key.toInt()) + lobbyServerHost)
                val gatewayLobbyServer = LobbyServerManager.instance.forProject(project)
                // When no host was supplied, a fixed default from the string table is used.
                gatewayLobbyServer.startServer(lobbyServerHost ?: decrypt(-1905364590 - 19047, 1905364590 + 2027, key.toInt()), lobbyServerPort)
            }

            if (lobbyPid != null) {
                LOG.info(decrypt(-1905364590 - 19048, -1905364590 - 14849, key.toInt()) + lobbyPid)

                if (lobbyPid.exists()) {
                    LOG.info(lobbyPid.toString() + decrypt(-1905364590 - 19053, -1905364590 - 5360, key.toInt()))

                    val previousPid = lobbyPid

                    // The temp file goes in the same directory so the move stays on one file
                    // system. createTempFile already creates the file, which is why the move needs
                    // REPLACE_EXISTING.
                    val tempFile = Files.createTempFile(previousPid.parent, "", decrypt(-1905364590 - 19054, 1905364590 + 11921, key.toInt()))
                    val absoluteTempFile = tempFile.toAbsolutePath()

                    val previousPidMoved = Files.move(previousPid, absoluteTempFile, StandardCopyOption.REPLACE_EXISTING)
                    LOG.info(decrypt(-1905364590 - 19057, 1905364590 + 17297, key.toInt()) + previousPid +
                            decrypt(-1905364590 - 19058, -1905364590 - 20062, key.toInt()) + previousPidMoved)

                    // Deleting the moved file leaves nothing at lobbyPid until the URL is written
                    // below. If the file did not exist, this block is skipped and writeText
                    // creates it.
                    Files.delete(absoluteTempFile)
                    LOG.info(decrypt(-1905364590 - 19055, 1905364590 + 9437, key.toInt()) + absoluteTempFile)
                }

                val systemSettings = ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()

                // Suspends until the settings flow emits a non-Loading value, so this coroutine
                // waits for the configuration to finish loading.
                val lobbyConfiguration = systemSettings.currentConfig.first { it !is LobbyServerConfiguration.Loading }

                when (lobbyConfiguration) {
                    LobbyServerConfiguration.Disabled -> {
                        error(decrypt(-1905364590 - 19027, -1905364590 - 27182, key.toInt()))
                    }
                    is LobbyServerConfiguration.Enterprise -> {
                        error(decrypt(-1905364590 - 19028, 1905364590 + 11970, key.toInt()))
                    }
                    is LobbyServerConfiguration.Public -> {
                        if (lobbyConfiguration.url.isEditable) {
                            val currentUrl = lobbyConfiguration.url.serverURL

                            // When the editable URL is still the default, an error is logged and a
                            // replacement URL from the string table is stored in settings.
                            if (currentUrl == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
                                LOG.error(decrypt(-1905364590 - 19033, 1905364590 - 2543, key.toInt()))

                                val resultOrNull = ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()

                                resultOrNull.setLobbyUrlToPropertiesComponent(URL(decrypt(-1905364590 - 19037, -1905364590 - 3007, key.toInt())))
                            }
                        }

                        val currentUrl = lobbyConfiguration.url.serverURL

                        LOG.info(decrypt(-1905364590 - 19035, 1905364590 + 1713, key.toInt()) + currentUrl)

                        // Gets the server URI as a future so it can be awaited with a timeout.
                        val lobbyUrlFuture = LobbyServerManager.instance.forProject(project).deferredServerUri().toCompletableFuture()

                        // Blocks for up to one minute. A timeout throws TimeoutException, caught
                        // below, and then no URL is written.
                        val lobbyUrl = lobbyUrlFuture.get(1, TimeUnit.MINUTES)

                        LOG.info(decrypt(-1905364590 - 19036, 1905364590 + 3929, key.toInt()) + lobbyUrl +
                                decrypt(-1905364590 - 19041, -1905364590 - 1716, key.toInt()) + lobbyPid)

                        val lobbyUrlText = lobbyUrl.toString()

                        // Creates or truncates the file and writes the URL as its whole content.
                        lobbyPid.writeText(lobbyUrlText)

                        LOG.info(decrypt(-1905364590 - 19039, 1905364590 + 9699, key.toInt()) + lobbyUrl +
                                decrypt(-1905364590 - 19040, 1905364590 + 6811, key.toInt()) + lobbyPid)
                    }
                    LobbyServerConfiguration.Loading -> {
                        error(decrypt(-1905364590 - 19038, -1905364590 - 14377, key.toInt()))
                    }
                }
            }
        } catch (t: Throwable) {
            // Catches every Throwable, including the check and error calls above, so a failed
            // startup only produces a log entry.
            Logger.getInstance(javaClass).error(decrypt(-1905364590 - 19077, 1905364590 + 6727, key.toInt()) + t.message, t)
        }
    }

    @Suppress("CompanionObjectInExtension", "RedundantSuppression")
    companion object {
        /**
         * Cycled by position as index % 7 when unpacking chunks, so the same key byte repeats
         * every seven characters.
         */
        private val CHUNK_KEYS = intArrayOf(43, 43, 67, 13, 29, 70, 120)

        /**
         * Holds 256 entries, one per possible low byte of an entry's first character, so the
         * lookup in decrypt always stays in range.
         */
        private val SHIFTS = intArrayOf(
            144, 224, 172, 182, 1, 52, 4, 212, 89, 136,
            174, 196, 153, 122, 132, 199, 164, 33, 226, 108,
            171, 255, 92, 9, 254, 24, 73, 152, 20, 104,
            103, 141, 110, 143, 84, 232, 78, 241, 57, 235,
            151, 216, 61, 223, 116, 15, 107, 114, 95, 219,
            111, 208, 118, 228, 106, 30, 251, 56, 244, 109,
            222, 98, 189, 16, 120, 163, 156, 40, 147, 137,
            58, 79, 139, 155, 149, 195, 183, 97, 91, 207,
            191, 158, 18, 234, 10, 126, 225, 128, 209, 65,
            75, 8, 87, 100, 121, 237, 102, 27, 101, 198,
            247, 157, 53, 63, 176, 166, 38, 90, 227, 210,
            229, 200, 124, 74, 201, 217, 168, 37, 173, 64,
            213, 31, 203, 35, 170, 25, 81, 21, 47, 131,
            85, 88, 231, 48, 49, 192, 202, 145, 236, 180,
            82, 14, 13, 238, 60, 138, 45, 11, 211, 39,
            76, 188, 214, 36, 150, 233, 77, 146, 204, 41,
            115, 181, 135, 240, 242, 72, 19, 112, 0, 23,
            54, 70, 206, 184, 59, 239, 7, 134, 165, 28,
            119, 123, 129, 250, 169, 197, 218, 32, 133, 221,
            99, 43, 3, 185, 93, 66, 12, 159, 177, 140,
            190, 68, 105, 94, 83, 34, 175, 26, 142, 44,
            29, 22, 154, 117, 167, 67, 71, 50, 160, 253,
            130, 248, 178, 215, 187, 252, 17, 246, 113, 162,
            6, 194, 2, 230, 243, 80, 127, 245, 96, 46,
            62, 42, 186, 249, 205, 55, 193, 148, 125, 5,
            220, 86, 69, 161, 179, 51
        )

        /**
         * Both arrays have 38 slots. Any index computed in decrypt outside 0..37 throws
         * ArrayIndexOutOfBoundsException.
         */
        private val stringTable = arrayOfNulls<String>(38)
        private val stringCache = arrayOfNulls<String>(38)

        // Unpacks the chunked string data into the string table
        init {
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 43
            var xorKey = 30
            var secondPart = false
            var offset = -1
            // Each pass reads one chunk. Starting offset at -1 and pre-incrementing makes the
            // first chunk start at 0; for later chunks, the increment skips the length character.
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with the run key combined with the cycled chunk key.
                    chars[index] = (chars[index].code xor (xorKey xor CHUNK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                stringTable[count++] = String(chars).intern()
                offset += chunkLength
                // The character right after a chunk gives the next chunk's length as its code, so
                // there is no separate header.
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                } else if (!secondPart) {
                    data = ""
                    dataLength = data.length
                    chunkLength = 28
                    xorKey = 114
                    secondPart = true
                    offset = -1
                } else {
                    break
                }
            }
        }

        /**
         * Property initializers and init blocks run in source order, so the table is already
         * filled when this constant is decoded.
         */
        @JvmField
        val lobbyUrlKey: String = decrypt(-1180164238, 1180141878, 97374318387162L.toInt())

        @JvmField
        val lobbyServerKey: String = decrypt(-1180164235, -1180153180, 97374318387162L.toInt())

        private val tempFileSuffix: String = decrypt(-1180164236, 1180156468, 97374318387162L.toInt())

        private val LOG = Logger.getInstance(LobbyServerStartupActivity::class.java)
        /**
         * Shared by all projects in the process; execute's guard reads and sets it.
         */
        private val initialized = AtomicBoolean(false)

        // Resolves the target method through ReflectionCaller and calls it with a single String argument
        private fun lookup(name: String, key: Long): String? {
            val arguments = ReflectionCaller.arguments(name)
            val method = ReflectionCaller.method(7381208363099527295L, key)
            return try {
                // Unwrapping InvocationTargetException rethrows the method's own exception, so
                // execute's catch logs the real cause rather than the wrapper.
                method.invoke(null, *arguments) as String?
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        // Decodes an entry of the string table once and caches the result
        private fun decrypt(id: Int, seed: Int, key: Int): String {
            // The id is folded with the key and a fixed mask, and only the low 16 bits are kept as
            // the index.
            val index = (id xor key xor 0x408b) and 0xffff
            if (stringCache[index] == null) {
                val chars = stringTable[index]!!.toCharArray()
                // The shift comes from the entry's own first character.
                val shift = SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of the mixed value keys even positions and the next byte keys odd
                // positions; each is reduced by the shift and wrapped into 0..255. For example,
                // mixed 0x1234 and shift 0x10 give even 0x24 and odd 0x02, while a low byte of
                // 0x05 gives -11, wrapped to 245.
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        // The key byte is rotated right by three within eight bits, then XORed
                        // with the decoded character. Each key therefore depends on the earlier
                        // decoded characters of the same parity.
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Only decoded text is cached, and later calls with the same index return it
                // regardless of seed. The first seed used for an index decides its text.
                stringCache[index] = String(chars).intern()
            }
            return stringCache[index]!!
        }
    }
}

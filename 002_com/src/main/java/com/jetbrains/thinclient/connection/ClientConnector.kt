/*
 * Runs a caller's action for the lifetime of a thin-client connection, and can first open a
 * session for that connection through a remote service. runInConnection checks the connection
 * info. When that check passes, delegateRunInConnection resolves a product descriptor, a service
 * and a user-data key through reflective calls from s, and builds backend plugin objects. It then
 * opens a session whose cleanup is tied to a Lifetime, so the session's data is removed when the
 * coroutine is cancelled. Session creation picks one of two session classes and passes callbacks
 * that disconnect the client or push licensing data over the protocol model. Debug log text comes
 * from an encoded table that is decoded on first use and cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.r.N.o
import com.intellij.ide.license.r4
import com.intellij.ide.license.rT
import com.intellij.ide.license.ra
import com.intellij.ide.license.rt
import com.intellij.ide.r.w
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.r.F
import com.intellij.platform.split.connection.r.j
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.s
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.thinclient.connection.ConnectionDetails.CertificateUtil
import com.jetbrains.thinclient.connection.errors.ProductDescriptorNotFoundException
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer
import java.util.function.Function

/**
 * Holds no per-connection state; the only shared fields are the two string tables, and the decoded
 * cache is filled lazily without locking.
 */
@Suppress("UnstableApiUsage")
object ClientConnector {
    // lookup table used by decryptString
    private val stringShifts = intArrayOf(
        1, 138, 87, 182, 229, 86, 82, 218, 143, 130, 133, 42, 128, 221, 239, 245,
        207, 213, 235, 137, 104, 95, 62, 183, 206, 29, 123, 169, 246, 174, 53, 20,
        233, 2, 234, 126, 55, 142, 230, 152, 165, 31, 242, 205, 5, 154, 248, 101,
        47, 54, 222, 83, 113, 166, 210, 59, 163, 84, 211, 199, 16, 204, 148, 39,
        252, 71, 4, 61, 63, 38, 219, 224, 240, 173, 3, 231, 12, 243, 188, 78,
        119, 215, 115, 76, 11, 156, 251, 153, 25, 179, 155, 67, 195, 19, 194, 65,
        202, 17, 79, 14, 35, 89, 58, 102, 186, 192, 187, 121, 200, 43, 51, 146,
        212, 73, 232, 33, 18, 225, 209, 30, 151, 170, 92, 185, 190, 13, 214, 236,
        136, 238, 22, 127, 110, 177, 129, 40, 114, 117, 45, 50, 162, 189, 108, 24,
        237, 27, 158, 85, 64, 161, 149, 118, 134, 197, 41, 37, 97, 103, 100, 176,
        23, 15, 69, 36, 120, 112, 74, 141, 125, 244, 80, 70, 56, 249, 28, 228,
        48, 164, 106, 167, 254, 175, 111, 32, 139, 193, 220, 217, 178, 98, 227, 159,
        60, 201, 157, 208, 241, 226, 145, 131, 10, 49, 172, 46, 203, 68, 8, 140,
        253, 180, 77, 90, 93, 198, 132, 144, 216, 255, 250, 171, 122, 223, 94, 34,
        109, 88, 91, 6, 135, 7, 124, 107, 196, 99, 21, 168, 26, 150, 66, 52,
        96, 105, 247, 0, 147, 184, 75, 81, 160, 72, 116, 9, 191, 181, 44, 57
    )

    // two length-prefixed segments, each entry masked with the segment's key
    private val encryptedStrings: Array<String?> = run {
        // Each character is XORed with key xor masks[index % 7], so the masks repeat every seven
        // characters; with key 19, index 8 uses masks[1]=17 and XORs with 19 xor 17 = 2.
        val masks = intArrayOf(29, 17, 33, 55, 103, 16, 65)
        // count fills the twelve slots in order across both segments, so the second segment's
        // entries follow the first segment's entries.
        val strings = arrayOfNulls<String>(12)
        var count = 0
        var data = ""
        // The first entry's length comes from this constant; each later length is read from the
        // character just after the previous entry.
        var length = '/'.code
        var key = 19
        // Starts at -1 because the loop increments before reading, which also skips the length
        // character that follows each entry.
        var position = -1
        var secondSegment = false
        while (true) {
            position++
            val chars = data.substring(position, position + length).toCharArray()
            for (index in chars.indices) {
                chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
            }
            strings[count++] = String(chars).intern()
            position += length
            // A character left after the entry is the next entry's length; reaching the end closes
            // the current segment.
            if (position < data.length) {
                length = data[position].code
                continue
            }
            if (secondSegment) break
            // Switches to the second segment, which has its own first length and key, and restarts
            // the position.
            data = ""
            length = '\u000b'.code
            key = 91
            position = -1
            secondSegment = true
        }
        strings
    }

    /**
     * Cache of decoded strings, filled by decryptString at the same index as encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(12)

    private val logger: Logger = Logger.getInstance(ClientConnector::class.java)

    /**
     * Returns Nothing, so it ends only by cancellation or an exception; delegateRunInConnection
     * never returns either, so the block below runs only when N() is false.
     */
    suspend fun runInConnection(
        connection: ThinClientConnection,
        action: suspend CoroutineScope.() -> Unit
    ): Nothing {
        if (connection.connectionInfo.N()) {
            delegateRunInConnection(connection, action)
        }
        // Runs the action, then suspends until cancelled, so coroutines that the action launches
        // in this scope keep running.
        coroutineScope {
            action()
            awaitCancellation()
        }
    }

    private suspend fun delegateRunInConnection(
        connection: ThinClientConnection,
        action: suspend CoroutineScope.() -> Unit
    ): Nothing {
        // The seed selects each reflective member from s, and the values derived from it by XOR
        // are passed as call arguments.
        val seed = 90791782799790L
        val descriptorSeed = seed xor 0x57a554cdbd2dL
        val serviceSeed = seed xor 0x190d6d898c25L
        val connectionInfo = connection.connectionInfo
        val productInfo = connection.productInfo
        // the product descriptor, remote service and session key are resolved reflectively
        val descriptorArgs = s.a(descriptorSeed, productInfo.F())
        // Invoked with a null receiver, so the resolved method is static.
        val descriptorMethod = s.d(6768125499512151904L, seed)
        val platformProductDescriptor = try {
            descriptorMethod.invoke(null, *descriptorArgs) as w?
        } catch (e: InvocationTargetException) {
            // Rethrows the wrapped exception, so callers see what the target method threw rather
            // than the reflection wrapper.
            throw e.targetException
        }
        // Fails before any plugin loading or session creation when no descriptor is found for the
        // product info.
        if (platformProductDescriptor == null) throw ProductDescriptorNotFoundException(productInfo)
        val protocol = connection.protocol
        // Plugins are built before the bracket because the session factory captures the finished
        // list.
        val backendPlugins = loadBackendPlugins(protocol, productInfo)
        val serviceArgs = s.a(serviceSeed)
        val serviceMethod = s.d(6742672797308260647L, seed)
        val remoteService = try {
            serviceMethod.invoke(null, *serviceArgs) as rT
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Read once here, so cleanup removes the same id that createSession registered.
        val connectionId = connection.connectionInfo.F()
        @Suppress("UNCHECKED_CAST")
        val sessionRdKey = s.c(6742488279223430910L, seed).get(null) as Key<String>

        // The lifetime ends when this block exits, including through the cancellation below, and
        // that runs clearUserData.
        Lifetime.using { lifetime ->
            lifetime.bracketOrThrow(
                {
                    // Opens the session now; the second lambda is the matching cleanup run at
                    // lifetime termination.
                    createSession(
                        sessionRdKey,
                        connection,
                        remoteService,
                        connectionInfo,
                        protocol,
                        productInfo,
                        platformProductDescriptor,
                        backendPlugins
                    )
                },
                { clearUserData(remoteService, connectionId, sessionRdKey) }
            )
            // The inner withContext reapplies every element of the captured context, dispatcher
            // included, so the action runs with the caller's context.
            val context = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(context) { action() }
            }
            // Keeps the lifetime, and so the session, alive until this coroutine is cancelled.
            awaitCancellation()
        }
    }

    /**
     * Maps each backend plugin from productInfo.N() to an o through a reflective static factory;
     * an exception for any plugin aborts the whole list.
     */
    private fun loadBackendPlugins(protocol: IProtocol, productInfo: j): List<o> {
        val seed = 47196895357918L
        return productInfo.N().map { backendPlugin ->
            logger.debug {
                // The log prefix is decoded by decryptString from the selector and salt, using the
                // low 32 bits of the seed.
                decryptString(-500294190 - -(-22730).toChar().code, 500294190 - (-12137).toChar().code, seed.toInt()) +
                backendPlugin.K()
            }
            val pluginId = PluginId.getId(backendPlugin.G())
            // r() and N() are each passed twice, in that order. The Producer lets the created
            // object ask the host over the protocol whether the plugin is enabled, each time it is
            // called.
            val pluginArgs = s.a(
                backendPlugin.K(), pluginId,
                backendPlugin.r(),
                backendPlugin.r(),
                backendPlugin.N(),
                backendPlugin.N(),
                Producer { checkPluginEnabled(protocol, pluginId) },
            )
            val pluginMethod = s.d(-5792316422861061168L, seed)
            try {
                pluginMethod.invoke(null, *pluginArgs) as o
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }.also { plugins ->
            logger.debug {
                // Logs the number of plugins built, once the whole list has been built.
                decryptString(-500294190 - -(-22729).toChar().code, 500294190 - (-30724).toChar().code, seed.toInt()) +
                plugins.size
            }
        }
    }

    /**
     * Stores the connection id in application user data, then calls a reflective instance method
     * on remoteService with the id and a factory, and returns the session it yields.
     */
    private fun createSession(
        sessionRdKey: Key<String>,
        connection: ThinClientConnection,
        remoteService: rT,
        connectionInfo: F,
        protocol: IProtocol,
        productInfo: j,
        platformProductDescriptor: w,
        backendPlugins: List<o>
    ): rt {
        val seed = 645706916778L
        val sessionSeed = seed xor 0x3152ec12ac06L
        logger.debug { decryptString(1461823710 + 9372, -1461823710 - 14065, seed.toInt()) }
        // Set before the session is created; clearUserData removes it when the lifetime ends.
        application.putUserData(sessionRdKey, connection.connectionInfo.F())
        val connectionId = connectionInfo.F()
        // The factory's String argument is ignored. It reads an OID string reflectively from the
        // identifier and passes that certificate extension's value on as flsUrl.
        val sessionFactory: (String) -> rt = {
            val factorySeed = 103391494706447L
            val certificate = connection.certificate
            val identifier = com.intellij.platform.split.connection.r.t.r.r()
            val idArgs = s.d()
            val idMethod = s.d(-7977165362638516102L, factorySeed)
            val oid = try {
                idMethod.invoke(identifier, *idArgs) as String
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            createProjectSession(
                protocol,
                productInfo,
                platformProductDescriptor,
                backendPlugins,
                CertificateUtil.getExtensionValue(certificate, oid)
            )
        }
        // Wraps the Kotlin lambda as a java.util.function.Function, the form the reflective method
        // is given.
        val sessionArgs = s.a(connectionId, Function<String, rt> { sessionFactory(it) }, sessionSeed)
        val createMethod = s.d(-6347316660107726416L, seed)
        return try {
            createMethod.invoke(remoteService, *sessionArgs) as rt
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Undoes createSession: it removes the session on the remote service first, then removes the
     * application user-data entry.
     */
    private fun clearUserData(
        remoteService: rT,
        sessionId: String,
        sessionRdKey: Key<String>
    ) {
        val seed = 36603603475744L
        val removalKey = seed xor 0x2640a397af21L
        // The derived long is split into its top 32 bits, its next 16 bits as a Char and its low
        // 16 bits as a Short; for 0x0000_1234_5678_9ABC these are 0x1234, 0x5678 and 0x9ABC.
        val removalArgs = s.a(
            sessionId,
            (removalKey ushr 32).toInt(),
            (removalKey shl 32 ushr 48).toInt().toChar(),
            (removalKey shl 48 ushr 48).toInt().toShort()
        )
        val removeMethod = s.d(6441389059061842266L, seed)
        try {
            removeMethod.invoke(remoteService, *removalArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(sessionRdKey)
    }

    /**
     * Builds r4 when productInfo.r() is true and some backend plugin's r() equals an id fetched
     * reflectively; otherwise it builds ra. Both get the same disconnect and licensing callbacks
     * and the same config directory.
     */
    private fun createProjectSession(
        protocol: IProtocol,
        productInfo: j,
        platformProductDescriptor: w,
        backendPlugins: List<o>,
        flsUrl: String?,
    ): rt {
        val seed = 18601041295479L
        val launcherSeed = seed xor 0x4129a6721c2dL
        val pluginSessionKey = seed xor 0x15d71a3fd727L
        // Splits the key the same way as clearUserData, into 32-bit, 16-bit and 16-bit parts.
        val pluginSessionHigh = (pluginSessionKey ushr 32).toInt()
        val pluginSessionMiddle = (pluginSessionKey shl 32 ushr 48).toInt()
        val pluginSessionLow = (pluginSessionKey shl 48 ushr 48).toInt()
        val defaultSessionKey = seed xor 0x29639e9375e8L
        val defaultSessionHigh = (defaultSessionKey ushr 32).toInt()
        val defaultSessionMiddle = (defaultSessionKey shl 32 ushr 48).toInt()
        val defaultSessionLow = (defaultSessionKey shl 48 ushr 48).toInt()
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // The default project is wrapped in a future that is already complete.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        // The !none test means "any"; the holder and the expected id are fetched again for each
        // plugin, and the search stops at the first match.
        return if (productInfo.r() && !productInfo.N().none { backendPlugin ->
                val backendPluginId = backendPlugin.r()
                val holder = s.c(8949839295825330609L, seed).get(null)
                val idArgs = s.a(launcherSeed)
                val idMethod = s.d(8719990782719457270L, seed)
                val expectedPluginId = try {
                    idMethod.invoke(holder, *idArgs) as String?
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                backendPluginId == expectedPluginId
            }) {
            r4(
                platformProductDescriptor,
                pluginSessionHigh,
                pluginSessionMiddle.toChar(),
                pluginSessionLow.toShort(),
                productInfo.N(),
                productInfo.r(),
                backendPlugins,
                flsUrl,
                defaultProject,
                BiConsumer { project, forceDisconnect -> disconnectIfNeeded(protocol, project, forceDisconnect) },
                { _, licensingFacade -> sendLicensingFacade(protocol, licensingFacade) },
                configDir,
            )
        }
        else {
            // ra gets the parts in a different order from r4, and productInfo.r() appears twice.
            ra(
                defaultSessionHigh,
                defaultSessionMiddle.toChar(),
                platformProductDescriptor,
                productInfo.r(),
                productInfo.N(),
                productInfo.r(),
                productInfo.o(),
                backendPlugins,
                flsUrl,
                defaultProject,
                defaultSessionLow.toShort(),
                BiConsumer { project, forceDisconnect -> disconnectIfNeeded(protocol, project, forceDisconnect) },
                { _, licensingFacade -> sendLicensingFacade(protocol, licensingFacade) },
                configDir
            )
        }
    }

    /**
     * Returns without disconnecting only when forceDisconnect is true and the host's checkLicense
     * answers true. When forceDisconnect is false, or the check fails, the client is disconnected.
     */
    private fun disconnectIfNeeded(protocol: IProtocol, project: Project, forceDisconnect: Boolean) {
        // Blocks the calling thread until the host replies.
        if (forceDisconnect && runBlockingCancellable {
                protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(Unit)
            }) return

        DisconnectHelper.forceDisconnect()
    }

    /**
     * Serializes the facade with a reflective no-arg instance method and publishes the result
     * through the protocol's licensingFacadeJson property.
     */
    private fun sendLicensingFacade(protocol: IProtocol, licensingFacade: LicensingFacade) {
        val seed = 38036659014842L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val jsonArgs = s.d()
        val jsonMethod = s.d(-8575242172142826033L, seed)
        val json = try {
            jsonMethod.invoke(licensingFacade, *jsonArgs) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        licensingFacadeJson.set(json)
    }

    /**
     * Bridges to the suspend check, because the Producer callback must return its answer
     * synchronously.
     */
    private fun checkPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
        return runBlockingCancellable { pluginId.checkPluginEnabled(protocol) }
    }

    private suspend fun PluginId.checkPluginEnabled(protocol: IProtocol): Boolean {
        // Sends the plugin's idString to the host and suspends until the host replies.
        return protocol.codeWithMeUnattendedHostControlModel.checkPlugin.startSuspending(idString)
    }

    /**
     * Picks a table index from the low 16 bits of selector xor seed xor a constant, so the result
     * must fall within the twelve entries. Each index is decoded once and then served from
     * decryptedStrings.
     */
    private fun decryptString(selector: Int, salt: Int, seed: Int): String {
        val index = (selector xor seed xor 0x6ed4) and 0xffff
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            // The first encoded character's low byte picks a shift from stringShifts; the shift is
            // taken from both keys.
            val shift = stringShifts[chars[0].code and 0xff]
            val mixed = salt xor seed
            var evenKey = (mixed and 0xff) - shift
            // Wraps the key into 0..255; for example, a low byte of 5 with shift 20 gives -15 and
            // then 241.
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (position in chars.indices) {
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 within 8 bits and XORed with the decoded character; for
                // example, key 0x10 and 'A' (0x41) give 0x02 xor 0x41 = 0x43.
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }
}

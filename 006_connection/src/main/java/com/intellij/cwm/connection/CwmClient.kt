/*
 * Sends the connection lifecycle calls (connect, disconnect, shutdown report, handshake, generic
 * client requests and one-time token exchange) to the server at the configured URL. Each method
 * wraps its protocol body in a Request built on uri. It passes the request's URL, path, method,
 * body, headers and options to the inherited execute, together with a call-specific parser and the
 * expected response class. A 404 answer is turned into a ConnectionException. Connect and
 * disconnect retry through a fallback request on IOException and log and swallow other failures.
 * Their precondition and log messages come from a companion string table that is decoded on first
 * use and cached.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.client.connection.requests.ConnectFallbackRequest
import com.intellij.cwm.client.connection.requests.ConnectRequest
import com.intellij.cwm.client.connection.requests.DisconnectFallbackRequest
import com.intellij.cwm.client.connection.requests.DisconnectRequest
import com.intellij.cwm.client.connection.requests.HandshakeRequest
import com.intellij.cwm.client.connection.requests.OneTimeTokenRequest
import com.intellij.cwm.client.connection.requests.Request
import com.intellij.cwm.client.connection.requests.SendRequest
import com.intellij.cwm.client.connection.requests.ShutdownRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.protocol.ClientRequest
import com.jetbrains.codeWithMe.protocol.ClientResponse
import com.jetbrains.codeWithMe.protocol.ConnectFallbackParams
import com.jetbrains.codeWithMe.protocol.ConnectRequestBody
import com.jetbrains.codeWithMe.protocol.ConnectionTransport
import com.jetbrains.codeWithMe.protocol.DisconnectFallbackParams
import com.jetbrains.codeWithMe.protocol.DisconnectRequestBody
import com.jetbrains.codeWithMe.protocol.Handshake
import com.jetbrains.codeWithMe.protocol.HandshakeResponse
import com.jetbrains.codeWithMe.protocol.OneTimeTokenResponse
import com.jetbrains.codeWithMe.protocol.ProtocolJson
import com.jetbrains.codeWithMe.protocol.ShutdownRequestBody
import com.jetbrains.codeWithMe.protocol.StringValue
import java.io.IOException
import java.net.URI

/**
 * Keeps only the config it was given, and the config's subtype decides which calls work:
 * ClientConfig for connect, disconnect and reportShutdown, OneTimeTokenConfig for
 * exchangeOneTimeToken, and no particular subtype for sendRequest and sendHandshake.
 */
public class CwmClient(private val settings: ConnectionConfig) : AbstractClient(settings), ConnectionApi {
    /**
     * Rebuilt from settings.serverUrl on every access, so each request gets a fresh URI, and a
     * malformed URL throws URISyntaxException wherever uri is first read.
     */
    override val uri: URI get() = URI(settings.serverUrl)

    override fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
        // The check sits outside the try, so a wrong config type reaches the caller as
        // IllegalArgumentException instead of being logged; it also smart-casts settings so
        // sessionId and sessionToken can be read.
        require(settings is ClientConfig) { decryptString(316088556, -316084653, -316088329) }
        try {
            // The optional moniker and subject are wrapped in StringValue only when present; a
            // null argument is passed on as null.
            val requestBody =
                ConnectRequestBody(settings.sessionId, settings.sessionToken, transport, connectionClientId,
                    if (connectedClientMoniker != null) StringValue(
                        connectedClientMoniker
                    ) else null,
                    if (connectedUserSubject != null) StringValue(connectedUserSubject) else null)
            val request: Request = ConnectRequest(uri, requestBody)
            try {
                // The first component of the result is discarded, so this call matters only for
                // whether it completes or throws.
                execute(
                    request.endpoint.url,
                    request.path,
                    request.method,
                    request.body,
                    request.headers,
                    ConnectResponseParser(
                        ProtocolJson.mapper()
                    ),
                    EmptyResponse::class,
                    request.options
                ).first
            }
            catch (ex: ErrorHttpResponseException) {
                // Only a 404 is mapped to ConnectionException; any other status is rethrown
                // unchanged, and the outer handlers below then decide, by exception type, between
                // the fallback and logging.
                if (ex.responseCode == 404) {
                    throw ConnectionException(ex.presentableMessage, ex)
                }
                else {
                    throw ex
                }
            }
        }
        catch (ex: IOException) {
            // try fallback method
            AbstractClient.logger.info(decryptString(316088555, 316099118, -316088329), ex)
            // The fallback carries only the transport and client id, not the session id, session
            // token, moniker or subject.
            val request: Request =
                ConnectFallbackRequest(uri, ConnectFallbackParams(transport, connectionClientId))
            // This runs inside a catch block, so if the fallback throws, Kotlin does not hand that
            // exception to the sibling Throwable handler; it propagates to the caller.
            execute(
                request.endpoint.url,
                request.path,
                request.method,
                request.body,
                request.headers,
                ConnectFallbackResponseParser(
                    ProtocolJson.mapper()
                ),
                EmptyResponse::class,
                request.options
            )
        }
        catch (ex: Throwable) {
            // Every other failure is logged at warn level and swallowed, so connect returns
            // normally.
            AbstractClient.logger.warn(decryptString(316088554, 316106947, -316088329), ex)
        }
    }

    /**
     * Follows the same steps as connect, and also reports how long the connection lasted and why
     * it ended.
     */
    override fun disconnect(
        transport: ConnectionTransport,
        connectionTimeMs: Long,
        disconnectReason: String,
        connectionClientId: String,
        disconnectedClientMoniker: String?,
        disconnectedUserSubject: String?
    ) {
        // Same precondition as connect: it fails before the try and smart-casts settings for the
        // session fields.
        require(settings is ClientConfig) { decryptString(-1310090803, 1310072553, 1310090972) }
        try {
            val requestBody = DisconnectRequestBody(settings.sessionId, settings.sessionToken, transport, connectionTimeMs, disconnectReason,
                connectionClientId,
                if (disconnectedClientMoniker != null) StringValue(
                    disconnectedClientMoniker
                ) else null,
                if (disconnectedUserSubject != null) StringValue(disconnectedUserSubject) else null)
            val request: Request = DisconnectRequest(uri, requestBody)
            try {
                execute(
                    request.endpoint.url,
                    request.path,
                    request.method,
                    request.body,
                    request.headers,
                    DisconnectResponseParser(
                        ProtocolJson.mapper()
                    ),
                    EmptyResponse::class,
                    request.options
                ).first
            }
            catch (ex: ErrorHttpResponseException) {
                if (ex.responseCode == 404) {
                    throw ConnectionException(ex.presentableMessage, ex)
                }
                else {
                    throw ex
                }
            }
        }
        catch (ex: IOException) {
            // try fallback method
            AbstractClient.logger.info(decryptString(-1310090802, 1310072147, 1310090972), ex)
            // The fallback keeps the duration and reason but drops the session credentials and the
            // moniker and subject values.
            val request: Request = DisconnectFallbackRequest(
                uri,
                DisconnectFallbackParams(transport, connectionTimeMs, disconnectReason, connectionClientId)
            )
            execute(
                request.endpoint.url,
                request.path,
                request.method,
                request.body,
                request.headers,
                DisconnectFallbackResponseParser(
                    ProtocolJson.mapper()
                ),
                EmptyResponse::class,
                request.options
            )
        }
        catch (ex: Throwable) {
            // As in connect, the failure is only logged, so a lost disconnect report never reaches
            // the caller.
            AbstractClient.logger.warn(decryptString(-1310090801, 1310094261, 1310090972), ex)
        }
    }

    /**
     * Has no config check, no fallback and no catch-all, and returns the parsed ClientResponse
     * taken from the first component of execute's result.
     */
    override fun sendRequest(request: ClientRequest): ClientResponse {
        try {
            val cwmRequest: Request = SendRequest(uri, request)
            return execute(
                cwmRequest.endpoint.url,
                cwmRequest.path,
                cwmRequest.method,
                cwmRequest.body,
                cwmRequest.headers,
                SendRequestResponseParser(
                    ProtocolJson.mapper()
                ),
                ClientResponse::class,
                cwmRequest.options
            ).first
        }
        catch (ex: ErrorHttpResponseException) {
            // Same 404 mapping as connect; with no outer handler, every exception from execute
            // reaches the caller.
            if (ex.responseCode == 404) {
                throw ConnectionException(ex.presentableMessage, ex)
            }
            else {
                throw ex
            }
        }
    }

    override fun sendHandshake(request: Handshake): HandshakeResponse {
        // Built outside the try, so an invalid server URL fails here without any 404 mapping.
        val handshakeRequest: Request = HandshakeRequest(uri, request)
        try {
            return execute(
                handshakeRequest.endpoint.url,
                handshakeRequest.path,
                handshakeRequest.method,
                handshakeRequest.body,
                handshakeRequest.headers,
                HandshakeResponseParser(
                    ProtocolJson.mapper()
                ),
                HandshakeResponse::class,
                handshakeRequest.options
            ).first
        }
        catch (ex: ErrorHttpResponseException) {
            if (ex.responseCode == 404) {
                throw ConnectionException(ex.presentableMessage, ex)
            }
            else {
                throw ex
            }
        }
    }

    /**
     * Needs a ClientConfig for the session id and token, but unlike connect and disconnect it has
     * no fallback and no catch-all, so every failure propagates.
     */
    override fun reportShutdown() {
        require(settings is ClientConfig) { decryptString(-1090983556, 1091006040, 1090983533) }
        val requestBody = ShutdownRequestBody(settings.sessionId, settings.sessionToken)
        val request: Request = ShutdownRequest(uri, requestBody)
        try {
            execute(
                request.endpoint.url,
                request.path,
                request.method,
                request.body,
                request.headers,
                ShutdownResponseParser(
                    ProtocolJson.mapper()
                ),
                EmptyResponse::class,
                request.options
            ).first
        }
        catch (ex: ErrorHttpResponseException) {
            if (ex.responseCode == 404) {
                throw ConnectionException(ex.presentableMessage, ex)
            }
            else {
                throw ex
            }
        }
    }

    override fun exchangeOneTimeToken(oneTimeToken: String): OneTimeTokenResponse {
        // Requires OneTimeTokenConfig, and this is the only call without a 404 mapping: an
        // ErrorHttpResponseException of any status reaches the caller as is.
        require(settings is OneTimeTokenConfig) { decryptString(-305146756, -305138213, 305146731) }
        val request: Request = OneTimeTokenRequest(uri, oneTimeToken)
        return execute(
            request.endpoint.url,
            request.path,
            request.method,
            request.body,
            request.headers,
            OneTimeTokenResponseParser(
                ProtocolJson.mapper()
            ),
            OneTimeTokenResponse::class,
            request.options
        ).first
    }

    /** Executes [request] and parses the body as [TResp]; a 404 answer becomes a [ConnectionException]. */
    private inline fun <reified TResp> send(request: Request): TResp {
        try {
            // TResp is reified, so TResp::class is available at runtime; unlike the public
            // methods, it uses the general ResponseParser rather than a call-specific one.
            return execute(
                request.endpoint.url,
                request.path,
                request.method,
                request.body,
                request.headers,
                ResponseParser(
                    ProtocolJson.mapper()
                ),
                TResp::class,
                request.options
            ).first
        }
        catch (ex: ErrorHttpResponseException) {
            if (ex.responseCode == 404) {
                throw ConnectionException(ex.presentableMessage, ex)
            }
            else {
                throw ex
            }
        }
    }

    /**
     * Initialised once, when the class is first used; it holds the tables and caches behind
     * decryptString.
     */
    private companion object {
        /**
         * Seven values, cycled by character position in unpackStrings, so the mask repeats every
         * seven characters.
         */
        private val STRING_MASK = intArrayOf(100, 12, 94, 88, 38, 72, 82)

        /**
         * 256 entries, indexed by the low eight bits of an entry's first character, so every
         * lookup stays in range; the value chosen is subtracted from both starting keys in
         * decryptString.
         */
        private val CHAR_SHIFTS = intArrayOf(
            33, 29, 251, 40, 59, 115, 61, 81, 44, 133,
            34, 245, 188, 253, 111, 241, 213, 95, 200, 138,
            199, 38, 237, 54, 222, 76, 106, 132, 232, 218,
            88, 52, 145, 65, 43, 203, 116, 168, 134, 46,
            3, 223, 146, 87, 173, 68, 166, 9, 114, 247,
            238, 8, 207, 172, 20, 225, 2, 67, 97, 169,
            63, 100, 102, 86, 99, 154, 174, 179, 235, 240,
            204, 228, 196, 141, 147, 254, 249, 6, 250, 124,
            120, 219, 212, 7, 194, 234, 121, 123, 21, 31,
            137, 98, 163, 211, 165, 71, 248, 75, 180, 186,
            48, 193, 182, 220, 83, 140, 151, 90, 183, 47,
            155, 118, 236, 107, 230, 39, 187, 255, 128, 27,
            190, 45, 226, 157, 149, 181, 221, 244, 5, 167,
            159, 73, 195, 113, 243, 23, 11, 197, 30, 160,
            22, 161, 122, 105, 79, 162, 55, 205, 119, 36,
            229, 170, 32, 18, 15, 136, 96, 70, 239, 216,
            206, 72, 164, 217, 198, 109, 227, 25, 24, 91,
            242, 233, 92, 129, 171, 156, 82, 208, 77, 51,
            4, 78, 150, 26, 14, 184, 110, 125, 103, 57,
            37, 153, 189, 85, 104, 246, 209, 80, 117, 19,
            28, 152, 41, 42, 12, 143, 13, 10, 158, 74,
            224, 35, 89, 139, 60, 108, 176, 58, 69, 53,
            64, 177, 191, 112, 127, 175, 192, 185, 1, 210,
            84, 0, 214, 178, 50, 144, 62, 252, 94, 126,
            148, 16, 142, 215, 130, 93, 231, 56, 101, 131,
            201, 49, 135, 66, 202, 17
        )

        /**
         * encryptedStrings holds the unmasked entries filled by init; decryptedStrings has the
         * same size and each slot stays null until decryptString fills it.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            // Both unpack calls share these 17 slots; the second starts writing at the count
            // returned by the first.
            val strings = arrayOfNulls<String>(17)
            val count = unpackStrings("", 13, 13, strings, 0)
            unpackStrings("", 54, 117, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(17)
        }

        /** Splits a packed table into length-prefixed entries, unmasks each and stores them from [start] on. */
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // Walks the packed text as a sequence of entries: the first has length firstLength,
            // and each later entry is preceded by one character whose code gives its length.
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                val chars = packed.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    // Each character is xored with key xor STRING_MASK[i % 7]; for example, at i =
                    // 8 with key 13 the mask is STRING_MASK[1] = 12, so the character is xored
                    // with 13 xor 12 = 1.
                    chars[i] = (chars[i].code xor (key xor STRING_MASK[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                // Interning makes equal entries share one instance.
                target[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) {
                    return count
                }
                // Reads the next entry's length from the character at position, then steps past it
                // so that the slice starts at the entry itself.
                length = packed[position].code
                position++
            }
        }

        /** Decodes the table entry selected by the arguments once and caches it. */
        private fun decryptString(index: Int, seed: Int, salt: Int): String {
            // Only index and salt choose the slot, through an xor with a fixed constant whose low
            // 16 bits are kept; seed affects only the keys.
            val slot = (index xor salt xor 0xffffff18.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first character of the stored entry selects the shift applied to both keys.
                val shift = CHAR_SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor salt
                // The even key starts from the low byte of seed xor salt and the odd key from the
                // next byte, each minus the shift and wrapped into 0..255; for example, with mixed
                // 0x1234 and shift 0x40, evenKey becomes 0x34 − 0x40 = −12 → 244 and oddKey
                // becomes 0x12 − 0x40 = −46 → 210.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own key chain; after a character is
                // decoded, its key is rotated right by 3 within eight bits and xored with the
                // decoded character, so each output depends on all earlier characters of the same
                // parity, e.g. 244 (0xF4) rotates to 0x9E = 158 before the xor.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded text is cached, so later calls that resolve to the same slot skip
                // decoding and return the same interned instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}

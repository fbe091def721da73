/*
 * Serves a browser resource request by forwarding it through the RdCefBrowser model and streaming
 * the reply back to CEF. processRequest starts a remote resourceRequest task and, once it
 * succeeds, stores the response so getResponseHeaders can copy its status and headers.
 * readResponse then drains a shared ByteBuffer, asking nextDataChunk for another chunk whenever
 * the buffer is empty, until a short chunk marks the end. All remote calls are bound to one
 * lifetime that cancel terminates, and their results are handled on the given scheduler.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

/**
 * One instance handles one request; browserId and requestId only tag log lines, while frame is
 * sent along with the request.
 */
class FrontendCefResourceHandler(
    private val browserId: Int,
    private val model: RdCefBrowser,
    private val frame: RdCefFrame?,
    private val requestId: Long,
    private val callbackScheduler: IScheduler
) : CefResourceHandler {
    /**
     * Passed to both startAndAdviseOn calls, so terminating it in cancel ends their pending result
     * handling.
     */
    private val lifetime = LifetimeDefinition()
    /**
     * Set only in the success branch of processRequest; getResponseHeaders and readResponse touch
     * it before that only if CEF calls them before callback.Continue, which would throw.
     */
    private lateinit var responseModel: RdCefResponse
    /**
     * The registry value is in KiB, default 16 and bounded to 1..1024, so the chunk size runs from
     * 1024 bytes to 1 MiB and is 16384 bytes by default.
     */
    private val packetSize = Registry.intValue(decodeString(1320923460 - 20289, -1320923460 + 24869, 65984903470548L.toInt()), 16, 1, 1024) * 1024
    /**
     * Flipping the empty buffer sets its limit to 0, so remaining() is 0 and the first
     * readResponse goes straight to fetching a chunk.
     */
    private val buffer = ByteBuffer.allocate(packetSize).flip()
    /**
     * Set when a fetched chunk leaves room in the buffer; checked only after the buffered bytes
     * are used up.
     */
    private var eof = false

    /**
     * Returns true right away and later resumes CEF with callback.Continue, or cancels it on a
     * negative status, a cancelled task or a fault.
     */
    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        log { decodeString(424011450 + 16936, 424011450 + 38595, 23897622058791L.toInt()) + request }
        val requestModel = RdCefResourceRequest(request.toModel(), frame)
        model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { taskResult ->
            when (taskResult) {
                is RdTaskResult.Success<RdCefResponse> -> {
                    responseModel = taskResult.value
                    log { decodeString(-498590280 - 9075, 498590280 + 34115, 10792754201986L.toInt()) + responseModel.printToString() }
                    if (responseModel.status < 0) {
                        callback.cancel()
                    } else {
                        callback.Continue()
                    }
                }
                is RdTaskResult.Cancelled -> {
                    log { decodeString(2082178020 - 29377, -2082178020 + 6315, 21867760660197L.toInt()) }
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decodeString(1113963930 - 7104, 1113963930 + 10564, 123249495481883L.toInt()) }
                    callback.cancel()
                }
            }
        }

        return true // handle request asynchronously
    }

    /**
     * Copies the stored response into CEF's out parameters; the length and redirect URL go back
     * through the IntRef and StringRef.
     */
    override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
        log { decodeString(1159183080 - 50277, -1159183080 + 56357, 122983252674883L.toInt()) }
        responseModel.apply {
            // The numeric error code is mapped onto CEF's ErrorCode enum.
            response.error = CefLoadHandler.ErrorCode.findByCode(errorCode)
            response.status = status
            response.statusText = statusText
            response.mimeType = mimeType
            response.setHeaderMap(headers.associate { it.name to it.value })
            responseLengthRef.set(length)
            redirectUrlRef.set(redirectUrl)
        }
    }

    /**
     * Returns true with bytes copied, true with zero bytes while a chunk is being fetched (CEF
     * waits for callback.Continue), or false to signal the end of the body.
     */
    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val preloadedLength = buffer.remaining()
        if (preloadedLength > 0) {
            // If CEF asks for 4096 bytes and 10000 are buffered, 4096 are copied now and 5904 wait
            // for the next calls.
            val bytesCopied = bytesToRead.coerceAtMost(preloadedLength)
            buffer.get(dataOut, 0, bytesCopied)
            bytesRead.set(bytesCopied)

            log {
                val seed = 31129475493162L.toInt()
                decodeString(-447472980 - 1987, 447472980 + 3355, seed) + bytesCopied +
                    decodeString(-447472980 - 1988, -447472980 + 22704, seed)
            }
            return true
        }

        // Nothing is copied on this call in either remaining branch.
        bytesRead.set(0)
        if (eof) {
            log { decodeString(-966116970 - 26245, 966116970 + 28198, 116220848893148L.toInt()) }
            return false
        }

        // Resets position to 0 and limit to capacity so the next chunk is written from the start.
        buffer.clear()
        log { decodeString(835309110 - 63284, 835309110 - 64575, 80591601592526L.toInt()) }
        // The capacity is sent as the requested chunk size; a reply longer than that would make
        // buffer.put throw BufferOverflowException.
        responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { taskResult ->
            when (taskResult) {
                is RdTaskResult.Success<ByteArray> -> {
                    buffer.put(taskResult.value)
                    // With a 16384-byte buffer, a 1000-byte chunk leaves space, so eof becomes
                    // true; a full 16384-byte chunk keeps eof false and forces one more fetch,
                    // which can return zero bytes and end the stream.
                    eof = buffer.hasRemaining()
                    // Switches the buffer to reading mode so the next readResponse sees exactly
                    // the bytes just received.
                    buffer.flip()
                    log { decodeString(686413590 + 15336, -686413590 - 42440, 70605653814576L.toInt()) + eof }
                    callback.Continue()
                }
                is RdTaskResult.Cancelled -> {
                    log { decodeString(-916834650 - 9015, -916834650 + 18740, 34045288918182L.toInt()) }
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decodeString(348121920 - 35032, 348121920 - 40402, 125310313913760L.toInt()) }
                    callback.cancel()
                }
            }
        }

        return true // continue reading
    }

    /**
     * Terminating the lifetime ends both the request task and any pending chunk fetch tied to it.
     */
    override fun cancel() {
        log { decodeString(-908315100 - 54801, -908446170 + 62659, 101175636221912L.toInt()) }
        lifetime.terminate()
    }

    /**
     * The message lambda runs only when debug logging is on, so the string building is skipped
     * otherwise.
     */
    private fun log(messageProvider: () -> String) {
        if (LOG.isDebugEnabled) {
            val seed = 134827034567709L.toInt()
            LOG.debug(
                decodeString(-578805120 + 14661, -578805120 - 6231, seed) + browserId +
                    decodeString(-578805120 + 14662, 578805120 + 6047, seed) + requestId +
                    decodeString(-578805120 + 14663, 578805120 - 13366, seed) + messageProvider()
            )
        }
    }

    private companion object {
        // per-position xor values used when unpacking the packed string chunks
        private val CHUNK_XOR_TABLE = intArrayOf(88, 127, 110, 37, 98, 80, 104)

        // substitution table selected by the first character of an encoded string
        private val SHIFT_TABLE = intArrayOf(
            33, 120, 48, 162, 58, 5, 19, 146, 184, 59,
            206, 169, 190, 234, 100, 9, 2, 60, 185, 218,
            41, 139, 200, 167, 111, 192, 77, 45, 79, 46,
            63, 223, 131, 198, 66, 107, 21, 32, 136, 35,
            138, 241, 235, 187, 150, 149, 143, 205, 27, 127,
            222, 237, 22, 108, 188, 244, 141, 135, 50, 226,
            68, 180, 47, 251, 13, 174, 56, 153, 93, 20,
            181, 249, 80, 81, 98, 113, 1, 166, 39, 86,
            231, 219, 132, 212, 71, 7, 31, 29, 255, 247,
            145, 156, 221, 124, 11, 243, 254, 44, 191, 75,
            142, 49, 220, 38, 55, 101, 236, 8, 148, 16,
            252, 178, 239, 196, 137, 240, 84, 105, 88, 70,
            78, 250, 238, 216, 122, 12, 104, 217, 95, 208,
            177, 91, 210, 18, 62, 61, 204, 73, 224, 199,
            57, 209, 201, 248, 133, 42, 157, 25, 227, 112,
            225, 147, 160, 161, 43, 90, 245, 87, 242, 89,
            159, 4, 110, 92, 96, 17, 215, 118, 82, 106,
            34, 176, 253, 65, 211, 186, 164, 175, 83, 144,
            0, 228, 10, 202, 52, 53, 189, 182, 103, 76,
            37, 36, 163, 207, 170, 140, 67, 121, 30, 172,
            40, 195, 233, 203, 179, 125, 213, 152, 128, 183,
            28, 15, 54, 232, 165, 94, 194, 193, 126, 168,
            114, 64, 246, 129, 85, 99, 130, 173, 51, 214,
            197, 171, 229, 102, 115, 155, 26, 123, 158, 69,
            119, 151, 6, 74, 154, 109, 23, 116, 3, 97,
            24, 117, 72, 230, 14, 134
        )

        /**
         * Both arrays have 31 slots; encoded entries are filled once at class init and decoded
         * ones lazily on first use.
         */
        private val encodedStrings = arrayOfNulls<String>(31)
        private val decodedStrings = arrayOfNulls<String>(31)

        init {
            // The count from the first chunk is the starting slot for the second, so the two
            // chunks fill consecutive slots.
            val count = unpackChunk("", 5, 64, 0)
            unpackChunk("", 19, 85, count)
        }

        // Reads a chunk of length-prefixed strings; the length of the first one is passed in.
        private fun unpackChunk(data: String, firstLength: Int, key: Int, start: Int): Int {
            // After the first string, each string's length is read from the character just before
            // it, and position++ steps past that length character.
            var count = start
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with the chunk key combined with a table value
                    // picked by the character's index modulo 7.
                    chars[index] = (chars[index].code xor (key xor CHUNK_XOR_TABLE[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                encodedStrings[count++] = String(chars).intern()
                position += length
                if (position >= data.length) break
                length = data[position].code
            }
            return count
        }

        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // Only the low 16 bits are kept, so the index, seed and constant together must land
            // inside the 31 filled slots.
            val slot = (index xor seed xor 0x3fd5) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects a shift that is subtracted
                // from both starting keys.
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - shift
                // Wraps the subtraction into 0..255; a low byte of 10 with a shift of 30 gives
                // -20, corrected to 236.
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key comes from the second byte of key xor seed, the even one
                // from the first.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // After each character the key is rotated right by 3 within 8 bits and
                        // mixed with the decoded character, so every output depends on the
                        // characters before it at the same parity.
                        evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code and 0xff
                    }
                }
                // Caching the result means the XOR work happens at most once per slot.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}

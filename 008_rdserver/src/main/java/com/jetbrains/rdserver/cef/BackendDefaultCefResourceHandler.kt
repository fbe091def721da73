/*
 * Forwards a CEF browser resource request through a java.net URLConnection and streams the reply
 * back to CEF. processRequest opens the connection, copies headers and any body, and must run
 * first, because getResponseHeaders, readResponse and cancel all use the connection field it sets.
 * getResponseHeaders copies the reply metadata, then readResponse is called repeatedly to pull the
 * body. The companion object rebuilds the debug log messages from packed character data, decoding
 * each one on first use and caching it.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * Each instance serves one request, since it keeps a single connection.
 */
class BackendDefaultCefResourceHandler : CefResourceHandler {
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    return try {
      connection = URL(request.url).openConnection()
      val headers = HashMap<String, String>()
      // getHeaderMap fills the map, so every CEF request header is copied onto the connection as a
      // request property.
      request.getHeaderMap(headers)
      headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
      if (connection is HttpURLConnection) {
        val httpConnection = connection as HttpURLConnection
        // With redirects off, a 3xx status and its headers go back to CEF rather than being
        // followed here.
        httpConnection.instanceFollowRedirects = false
        httpConnection.requestMethod = request.method
        // A body is written only when postData converts to non-null bytes; doOutput must be set
        // before outputStream is requested, and writing it sends the request.
        request.postData.asByteArray()?.let { bytes ->
          httpConnection.doOutput = true
          httpConnection.outputStream.buffered().use { it.write(bytes) }
        }
      }
      // Calling Continue and returning true tells CEF the response headers can now be read.
      callback.Continue()
      true
    }
    catch (e: IOException) {
      // Any IOException, from opening, configuring or writing, makes the request unhandled.
      LOG.debug(decodeString(1913974370, -1913971578, 60217822504311L.toInt()) + request.url, e)
      false
    }
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    // The status line has a null key and is skipped; repeated values are joined with ", ".
    for ((key, value) in connection.headerFields) {
      // ignore status-line
      val headerName = key ?: continue
      val headerValue = value.joinToString()
      response.setHeaderByName(headerName, headerValue, true)
    }
    // Non-HTTP connections always report 200, while an HTTP failure reports -1.
    val status: Int = if (connection is HttpURLConnection) {
      try {
        (connection as HttpURLConnection).responseCode
      }
      catch (e: IOException) {
        LOG.debug(decodeString(571010396, 570999178, 7610111059524L.toInt()), e)
        -1
      }
    } else 200
    response.status = status
    // The parameters are dropped, so "text/html; charset=utf-8" becomes "text/html".
    val mimeType = connection.contentType?.substringBefore(';')
    response.mimeType = mimeType
    // contentLength is -1 when the length is unknown.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val bytesReadCount = try {
      // Each call reads at most bytesToRead bytes; -1 means end of stream or a read error.
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decodeString(216343190, 216361730, 49473511926165L.toInt()), e)
      -1
    }
    // Returning false ends the response, for end of stream, errors and zero-byte reads alike.
    if (bytesReadCount > 0) {
      bytesRead.set(bytesReadCount)
      return true
    }
    return false
  }

  override fun cancel() {
    // cancel can come before processRequest has assigned connection, and reading it then would
    // throw.
    if (!::connection.isInitialized) return
    try {
      connection.getInputStream().close()
    }
    catch (e: IOException) {
    }
  }

  companion object {
    // per-character masks applied while splitting the packed string blobs
    private val CHUNK_MASKS = intArrayOf(57, 34, 39, 103, 3, 40, 75)

    // key offsets selected by the first character of an encrypted string
    private val KEY_OFFSETS = intArrayOf(
      67, 140, 14, 45, 58, 122, 50, 96, 240, 25,
      185, 116, 199, 1, 179, 91, 223, 134, 15, 255,
      184, 3, 16, 21, 220, 33, 168, 144, 178, 86,
      22, 237, 93, 65, 57, 221, 7, 6, 20, 247,
      32, 182, 109, 234, 253, 202, 119, 187, 201, 55,
      188, 26, 38, 75, 34, 78, 41, 84, 183, 138,
      53, 169, 71, 152, 48, 200, 129, 210, 23, 125,
      231, 176, 18, 97, 52, 241, 133, 251, 43, 74,
      112, 137, 40, 127, 132, 70, 89, 28, 236, 156,
      76, 69, 225, 175, 242, 189, 230, 194, 164, 100,
      228, 94, 95, 191, 108, 120, 8, 159, 162, 197,
      171, 192, 2, 68, 245, 121, 85, 30, 173, 13,
      149, 56, 219, 99, 117, 177, 82, 203, 222, 146,
      154, 190, 216, 150, 214, 248, 111, 254, 83, 101,
      246, 249, 66, 31, 226, 90, 157, 106, 80, 172,
      29, 42, 126, 51, 27, 143, 73, 59, 243, 232,
      123, 206, 204, 161, 208, 110, 114, 160, 92, 118,
      103, 130, 115, 205, 72, 79, 63, 166, 4, 62,
      218, 147, 0, 196, 217, 151, 145, 60, 35, 105,
      170, 11, 244, 207, 193, 155, 215, 213, 128, 104,
      77, 224, 163, 102, 235, 124, 9, 135, 39, 17,
      229, 5, 37, 87, 88, 47, 227, 198, 186, 98,
      195, 158, 252, 148, 141, 24, 233, 250, 10, 81,
      142, 19, 64, 136, 44, 153, 54, 113, 212, 211,
      49, 180, 238, 165, 12, 61, 139, 46, 36, 131,
      181, 209, 239, 174, 107, 167
    )

    /**
     * Both arrays share the slot index, so decodedStrings caches the result for each encrypted
     * entry.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      // The second blob fills the slots after those the first one used.
      val count = unpackChunks("", 7, 58, strings, 0)
      unpackChunks("", 8, 20, strings, count)
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Splits a blob of length-prefixed chunks (the first length is given) and unmasks each chunk.
    private fun unpackChunks(blob: String, firstLength: Int, blobKey: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var chunkLength = firstLength
      while (true) {
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          // The mask index cycles through the seven masks, so i = 8 uses CHUNK_MASKS[1].
          chars[i] = (chars[i].code xor (blobKey xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= blob.length) return count
        // After the first chunk, the code of one character gives the length of the chunk that
        // follows it.
        chunkLength = blob[position].code
        position++
      }
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of a three-way xor and has to land in 0..16.
      val slot = (index xor key xor 0xffff8b13.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encrypted character selects the offset.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key, odd positions from the next byte;
      // each key has the offset subtracted and wraps into 0..255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three within a byte and mixed with the decoded character,
          // so each character depends on those before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls with the same slot return it at once.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}

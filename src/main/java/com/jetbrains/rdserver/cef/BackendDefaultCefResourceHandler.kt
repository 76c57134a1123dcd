/*
 * Serves a browser resource request by opening a URLConnection to the request's URL and relaying
 * the answer back to the browser. processRequest opens the connection, copies the request headers
 * and, for HTTP, sets the method, turns off redirect following and writes any post body.
 * getResponseHeaders then copies headers, status, MIME type and length, readResponse streams the
 * body in chunks, and cancel closes the input stream. The shared connection field is set in
 * processRequest, which must run before the other methods. A companion object rebuilds log message
 * texts from encoded tables and caches them.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class BackendDefaultCefResourceHandler : CefResourceHandler {
  /**
   * Only processRequest assigns this, and only cancel checks whether it has been initialized.
   */
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      // openConnection does not connect yet, so the headers and method set below still take
      // effect.
      connection = URL(request.url).openConnection()
      // getHeaderMap fills the new map, whose entries are then copied one by one onto the
      // connection.
      for ((header, value) in HashMap<String, String>().also { request.getHeaderMap(it) }) {
        connection.setRequestProperty(header, value)
      }
      (connection as? HttpURLConnection)?.also {
        // With redirects not followed, a 3xx status and its Location header reach the browser
        // unchanged.
        it.instanceFollowRedirects = false
        it.requestMethod = request.method
        val postData = request.postData.asByteArray()
        if (postData != null) {
          it.doOutput = true
          // Writing the body starts the request, so headers and method must already be set; use
          // closes the stream afterwards.
          it.outputStream.buffered().use { stream ->
            stream.write(postData)
          }
        }
      }
    }
    catch (e: IOException) {
      // On failure the request is refused with false and callback.Continue is never called.
      LOG.debug(decodeString(1162984110 - 9012, -1162984110 + 7899, 124381089891072L.toInt()) + request.url, e)
      return false
    }
    // Continue tells the browser that getResponseHeaders may now be called.
    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    for ((header, value) in connection.getHeaderFields()) {
      // HttpURLConnection lists the status line under a null key, so skipping it keeps only named
      // headers.
      if (header != null) {
        // Multiple values are joined with ", ", the default separator of joinToString.
        response.setHeaderByName(header, value!!.joinToString(), true)
      }
    }
    // Non-HTTP connections report 200; an HTTP connection whose code cannot be read reports -1.
    val status = (connection as? HttpURLConnection)?.let {
      try {
        it.responseCode
      }
      catch (e: IOException) {
        LOG.debug(decodeString(-988136730 + 36470, -988136730 + 25387, 50904940502315L.toInt()), e)
        -1
      }
    } ?: 200
    response.setStatus(status)
    // For example, "text/html; charset=utf-8" becomes "text/html".
    response.setMimeType(connection.contentType?.substringBefore(';'))
    // contentLength is -1 when the server sends no length.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val read = try {
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decodeString(-1782158790 - 61517, 1782158790 + 64869, 7590989458817L.toInt()), e)
      -1
    }
    // A result of -1 (end of stream or a logged error) or 0 ends the response.
    return if (read > 0) {
      bytesRead.set(read)
      true
    } else false
  }

  override fun cancel() {
    // The browser may cancel before processRequest has run, in which case there is nothing to
    // close.
    if (!::connection.isInitialized) return
    try {
      connection.getInputStream().close()
    }
    catch (ignored: IOException) {
    }
  }

  private companion object {
    // Key chosen by the first character of an encoded string
    private val CHAR_KEYS = intArrayOf(
      130, 183, 187, 56, 119, 120, 153, 128, 42, 17,
      231, 236, 184, 220, 30, 69, 85, 46, 25, 2,
      48, 28, 125, 24, 204, 50, 213, 90, 44, 142,
      112, 249, 160, 82, 22, 95, 49, 113, 176, 250,
      53, 100, 141, 195, 126, 198, 136, 174, 180, 74,
      33, 202, 210, 179, 66, 197, 212, 139, 79, 18,
      140, 12, 55, 41, 65, 124, 244, 206, 203, 75,
      127, 11, 59, 224, 94, 252, 64, 182, 218, 226,
      217, 14, 81, 99, 144, 185, 103, 247, 188, 221,
      181, 40, 233, 21, 6, 196, 31, 167, 84, 5,
      162, 87, 132, 134, 209, 109, 254, 71, 13, 7,
      60, 27, 161, 177, 108, 225, 3, 62, 222, 248,
      223, 172, 189, 83, 156, 165, 34, 152, 194, 98,
      240, 57, 80, 169, 148, 73, 143, 26, 229, 39,
      190, 110, 215, 54, 111, 201, 122, 92, 135, 45,
      101, 133, 242, 115, 173, 37, 208, 149, 238, 253,
      168, 137, 192, 47, 228, 67, 150, 63, 88, 129,
      237, 102, 241, 77, 104, 151, 214, 155, 58, 10,
      219, 199, 131, 157, 118, 145, 78, 15, 138, 68,
      117, 147, 163, 175, 146, 227, 251, 0, 170, 211,
      245, 93, 243, 186, 51, 23, 86, 154, 72, 19,
      166, 205, 9, 200, 207, 29, 4, 61, 38, 255,
      89, 70, 193, 116, 164, 106, 239, 96, 20, 191,
      35, 230, 158, 52, 178, 232, 107, 171, 91, 121,
      159, 235, 32, 246, 43, 76, 1, 105, 114, 36,
      216, 234, 16, 97, 123, 8
    )
    private val SEGMENT_KEYS = intArrayOf(107, 4, 47, 120, 74, 9, 79)
    /**
     * Both tables have 17 slots and share the index computed in decodeString.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(17)
    private val decodedStrings: Array<String?> = arrayOfNulls(17)

    // Splits the length-prefixed blobs into segments and unmasks each of them
    init {
      var count = 0
      // Each blob's first segment has the given length; every later segment is preceded by one
      // char that holds its length.
      for ((data, firstLength, salt) in listOf(Triple("", 7, 30), Triple("", 8, 80))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // The mask depends on the position within the segment, cycling through SEGMENT_KEYS
            // every 7 chars.
            chars[j] = (chars[j].code xor (salt xor SEGMENT_KEYS[j % 7])).toChar()
          }
          encodedStrings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
          pos++
        }
      }
    }

    // Decodes the string at the derived index once and caches it
    fun decodeString(tableIndex: Int, seed: Int, key: Int): String {
      // The mask to 16 bits keeps the index non-negative; it must fall below 17.
      val index = (tableIndex xor key xor 0xffff947c.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val charKey = CHAR_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction wraps modulo 256: a low byte of 10 minus a key of 20 gives 246.
      var evenKey = (mixed and 0xff) - charKey
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - charKey
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits, so a key of 1 becomes 32, then mixes in the
          // decoded char; each char therefore depends on all earlier chars at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caching means later calls return the same interned instance without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URI

/**
 * The release to rebuild: where its files are published and which version.
 */
data class DesiredVersion(val baseUrl: String, val version: String)

/**
 * Reads the files of the desired release: whole, or a range of bytes of its chunk data.
 */
class ReleaseGetter(private val desiredVersion: DesiredVersion) {
  private fun url(name: String) = URI.create("${desiredVersion.baseUrl.trimEnd('/')}/${desiredVersion.version}/$name").toURL()

  fun get(name: String): ByteArray = url(name).openStream().use { it.readBytes() }

  fun getRange(name: String, offset: Long, length: Int): ByteArray {
    val connection = url(name).openConnection()
    if (connection is HttpURLConnection) {
      connection.setRequestProperty("Range", "bytes=$offset-${offset + length - 1}")
    }
    return connection.getInputStream().use { stream ->
      if (connection !is HttpURLConnection || connection.responseCode != HttpURLConnection.HTTP_PARTIAL) {
        stream.skipFully(offset)
      }
      val bytes = stream.readNBytes(length)
      if (bytes.size != length) throw RuntimeException("$name ends before ${offset + length}")
      bytes
    }
  }

  private fun InputStream.skipFully(count: Long) {
    var left = count
    while (left > 0) {
      val skipped = skip(left)
      if (skipped <= 0) {
        if (read() < 0) throw RuntimeException("Stream ends before offset $count")
        left--
      }
      else {
        left -= skipped
      }
    }
  }

  companion object {
    const val CHUNK_DATA: String = "chunks.bin"
  }
}

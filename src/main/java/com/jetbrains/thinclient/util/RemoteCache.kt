/*
 * RemoteCache implements ManagedCache over byte-array keys and values by delegating to
 * RemoteManagedCacheApi, under a CacheId built from the cache name, a decoded suffix and the
 * project id. Construction starts an async job in the given scope that creates the remote cache
 * and yields its entry flow. Every operation waits for that job before calling the API. The
 * companion rebuilds its string table from packed data on first use and caches each decoded string
 * by index.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(cacheName: String,
                  serDeVersion: Int,
                  coroutineScope: CoroutineScope,
                  project: Project) : ManagedCache<ByteArray, ByteArray> {

  private val cacheId: CacheId = CacheId(cacheName + decodeString(1190551202, -1190540891, -1190555770),
                                         project.projectId())

  /**
   * Runs in the supplied scope as soon as the object is constructed, so the remote cache is
   * created once, before any call needs it.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    val api = RemoteManagedCacheApi.getInstance()
    api.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * Uses await, so any failure from cache creation is rethrown here.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  private suspend fun ensureReadyForWork() {
    // Join only waits for the creation job to finish; unlike await, it neither returns the flow
    // nor rethrows a failure from that job.
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    api.put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    return api.get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    // Removal is sent as a put with a null value.
    api.put(cacheId, key, null)
  }

  companion object {
    private val chunkKeys = intArrayOf(125, 107, 60, 16, 4, 7, 79)
    private val stringKeys = intArrayOf(
      231, 2, 9, 198, 187, 163, 195, 243, 76, 65,
      200, 220, 190, 107, 224, 214, 244, 192, 167, 249,
      73, 246, 149, 212, 179, 171, 116, 127, 33, 253,
      208, 248, 6, 108, 18, 32, 105, 45, 242, 213,
      69, 193, 122, 145, 239, 27, 120, 175, 92, 7,
      206, 169, 48, 118, 34, 204, 238, 10, 203, 50,
      202, 56, 97, 168, 104, 61, 62, 182, 72, 178,
      87, 156, 128, 139, 201, 13, 63, 12, 221, 183,
      83, 43, 21, 53, 199, 131, 241, 123, 176, 37,
      114, 70, 1, 151, 66, 99, 113, 137, 26, 93,
      24, 81, 232, 159, 229, 98, 146, 35, 144, 64,
      67, 49, 110, 121, 228, 28, 177, 78, 68, 251,
      96, 233, 89, 194, 217, 71, 150, 11, 17, 237,
      140, 216, 0, 103, 223, 51, 245, 254, 39, 111,
      5, 161, 225, 106, 8, 185, 152, 129, 125, 252,
      88, 100, 255, 22, 109, 247, 170, 227, 160, 19,
      82, 162, 77, 42, 158, 184, 25, 85, 148, 166,
      119, 46, 205, 41, 57, 186, 84, 222, 218, 80,
      115, 191, 181, 95, 38, 102, 112, 133, 207, 250,
      142, 36, 173, 154, 16, 219, 44, 196, 79, 52,
      132, 86, 31, 157, 91, 180, 164, 143, 153, 54,
      209, 141, 4, 23, 135, 134, 147, 55, 59, 94,
      210, 60, 155, 20, 235, 234, 130, 211, 136, 215,
      138, 29, 197, 75, 117, 126, 90, 226, 165, 3,
      240, 58, 188, 189, 47, 124, 30, 236, 230, 14,
      74, 40, 172, 101, 174, 15)
    /**
     * Companion initializers run in declaration order, so chunkKeys must stay declared above this
     * line because loadEncryptedStrings reads it.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decodedStrings = arrayOfNulls<String>(6)

    private fun decodeChunk(chars: CharArray, key: Int): String {
      // The XOR key cycles through chunkKeys by position, e.g. index 8 uses chunkKeys[8 % 7] =
      // chunkKeys[1] = 107, combined with the per-string key.
      for (i in chars.indices) chars[i] = (chars[i].code xor (key xor chunkKeys[i % 7])).toChar()
      return String(chars).intern()
    }

    // Each data string holds chunks; the first chunk's length is fixed, every later one is preceded by its length.
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 9, 67), Triple("", 47, 17))) {
        var length = firstLength
        var position = 0
        while (true) {
          strings[count++] = decodeChunk(data.substring(position, position + length).toCharArray(), key)
          position += length
          if (position >= data.length) break
          // The character after each chunk is read as the length of the next chunk.
          length = data[position].code
          position++
        }
      }
      return strings
    }

    private fun decodeString(first: Int, second: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must land in 0..5 to index the six-entry
      // tables.
      val index = (first xor seed xor 0xffffd127.toInt()) and 0xFFFF
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // stringKeys has 256 entries, so the low byte of the first character always selects a valid
      // shift.
      val shift = stringKeys[chars[0].code and 0xff]
      val mixed = second xor seed
      // Subtracting the shift can go negative; adding 256 wraps it back into 0..255, e.g. 10 - 30
      // = -20 becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each even
          // position depends on the previous even one.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caching by index lets later calls return the same interned instance without decoding
      // again.
      decodedStrings[index] = result
      return result
    }
  }
}

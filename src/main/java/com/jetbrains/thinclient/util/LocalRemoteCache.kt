/*
 * Combines a typed local cache with a byte-array remote cache, converting keys and values through
 * the given DataExternalizers. On construction a coroutine copies remote entries into the local
 * cache. Writes and removals go to local first, then remote. Reads try local and fall back to
 * remote.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class LocalRemoteCache<K : Any, V : Any>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

  /**
   * The copy runs asynchronously in the given scope, so early get calls may still reach the remote
   * fallback.
   */
  init {
    // Copy remote entries that are not yet present in the local cache
    coroutineScope.launch {
      remoteCache.entries().collect { (keyBytes, valueBytes) ->
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)
        // An existing local value is kept, so a remote value never overwrites it.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Only local contents are listed; remote-only entries show up once the startup copy has added
    // them.
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    // A remote hit is decoded and returned but not stored in the local cache.
    return localCache.get(key) ?: remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K {
    val input = DataInputStream(ByteArrayInputStream(bytes))
    return keySerializer.read(input)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val input = DataInputStream(ByteArrayInputStream(bytes))
    return valueSerializer.read(input)
  }

  private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

  /**
   * Keys and values are both encoded here, which yields the byte form that keyFromBytes and
   * valueFromBytes read back.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val output = ByteArrayOutputStream()
    serializer.save(DataOutputStream(output), data)
    return output.toByteArray()
  }
}

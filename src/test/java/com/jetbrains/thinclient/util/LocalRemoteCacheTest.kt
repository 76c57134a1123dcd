package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.DataInput
import java.io.DataOutput
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class LocalRemoteCacheTest {
  private class MapCache<K : Any, V : Any>(val map: MutableMap<K, V> = ConcurrentHashMap()) : ManagedCache<K, V> {
    override suspend fun entries(): Flow<Pair<K, V>> = map.entries.map { it.toPair() }.asFlow()
    override suspend fun put(key: K, value: V) { map[key] = value }
    override suspend fun get(key: K): V? = map[key]
    override suspend fun remove(key: K) { map.remove(key) }
  }

  private class BytesCache : ManagedCache<ByteArray, ByteArray> {
    val map = ConcurrentHashMap<ByteBuffer, ByteArray>()
    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = map.entries.map { it.key.array() to it.value }.asFlow()
    override suspend fun put(key: ByteArray, value: ByteArray) { map[ByteBuffer.wrap(key)] = value }
    override suspend fun get(key: ByteArray): ByteArray? = map[ByteBuffer.wrap(key)]
    override suspend fun remove(key: ByteArray) { map.remove(ByteBuffer.wrap(key)) }
  }

  private object Strings : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)
    override fun read(input: DataInput): String = input.readUTF()
  }

  private object Ints : DataExternalizer<Int> {
    override fun save(out: DataOutput, value: Int) = out.writeInt(value)
    override fun read(input: DataInput): Int = input.readInt()
  }

  private fun bytes(write: (DataOutput) -> Unit): ByteArray {
    val output = java.io.ByteArrayOutputStream()
    write(java.io.DataOutputStream(output))
    return output.toByteArray()
  }

  @Test
  fun `values come from the local level, then the remote one, and are written to both`() = runBlocking {
    val local = MapCache<String, Int>()
    val remote = BytesCache()
    remote.put(bytes { it.writeUTF("remote") }, bytes { it.writeInt(7) })
    val cache = LocalRemoteCache(local, remote, Strings, Ints, this)

    cache.put("both", 1)
    local.map["both"] = 2
    assertEquals(2, cache.get("both"))
    assertEquals(1, Ints.read(java.io.DataInputStream(remote.get(bytes { it.writeUTF("both") })!!.inputStream())))

    cache.remove("both")
    assertNull(cache.get("both"))
    assertNull(remote.get(bytes { it.writeUTF("both") }))
  }

  @Test
  fun `remote entries missing locally are copied to the local level`() = runBlocking {
    val local = MapCache<String, Int>(ConcurrentHashMap(mapOf("kept" to 1)))
    val remote = BytesCache()
    remote.put(bytes { it.writeUTF("kept") }, bytes { it.writeInt(9) })
    remote.put(bytes { it.writeUTF("copied") }, bytes { it.writeInt(3) })
    val cache = LocalRemoteCache(local, remote, Strings, Ints, this)
    kotlinx.coroutines.yield()
    assertEquals(listOf("copied" to 3, "kept" to 1), cache.entries().toList().sortedBy { it.first })
  }
}

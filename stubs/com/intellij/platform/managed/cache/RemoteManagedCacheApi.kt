/*
 * Stand-in for the host IDE platform: the backend's managed caches as the client reaches them. Here the backend's side
 * is kept in memory: a cache is created on first use and holds its entries until the process ends.
 */
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

data class CacheId(val name: String, val projectId: ProjectId)

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

class RemoteManagedCacheApi {
  private class Cache(val params: RemoteManagedCacheBuildParams) {
    val entries = ConcurrentHashMap<ByteBuffer, ByteArray>()
  }

  private val caches = ConcurrentHashMap<CacheId, Cache>()

  suspend fun createCacheAndProvideEntries(cacheId: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> {
    val cache = caches.compute(cacheId) { _, old -> if (old != null && old.params == params) old else Cache(params) }!!
    return cache.entries.entries.map { (key, value) -> key.array().copyOf() to value.copyOf() }.asFlow()
  }

  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?) {
    val entries = caches[cacheId]?.entries ?: throw IllegalStateException("No cache $cacheId")
    if (value == null) entries.remove(ByteBuffer.wrap(key.copyOf())) else entries[ByteBuffer.wrap(key.copyOf())] = value.copyOf()
  }

  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray? =
    caches[cacheId]?.entries?.get(ByteBuffer.wrap(key))?.copyOf()

  companion object {
    private val instance = RemoteManagedCacheApi()

    fun getInstance(): RemoteManagedCacheApi = instance
  }
}

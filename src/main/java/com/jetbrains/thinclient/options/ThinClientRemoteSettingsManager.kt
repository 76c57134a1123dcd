package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

/**
 * A session's backend settings pages. Components of pages that were shown stay for a while, so that going back to
 * a page does not ask the backend again; per project, the oldest is dropped when the cache is full.
 */
@Service
class ThinClientRemoteSettingsManager : Disposable {
  class DirectTransferComponentsCache(private val capacity: Int) {
    private val components = LinkedHashMap<JComponent, () -> Unit>()

    @Synchronized
    fun putAsFirst(component: JComponent, onDropped: () -> Unit) {
      components.remove(component)
      components[component] = onDropped
      if (components.size <= capacity) return
      val eldest = components.entries.first()
      components.remove(eldest.key)
      eldest.value()
    }

    @Synchronized
    fun remove(component: JComponent) {
      components.remove(component)
    }

    @Synchronized
    operator fun contains(component: JComponent): Boolean = component in components
  }

  private val caches = ConcurrentHashMap<Any, DirectTransferComponentsCache>()

  fun getDirectTransferComponentsCache(project: Project?): DirectTransferComponentsCache =
    caches.computeIfAbsent(project ?: this) { DirectTransferComponentsCache(CACHE_SIZE) }

  override fun dispose() {
    caches.clear()
  }

  companion object {
    private const val CACHE_SIZE = 5

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager =
      session.getService(ThinClientRemoteSettingsManager::class.java)
  }
}

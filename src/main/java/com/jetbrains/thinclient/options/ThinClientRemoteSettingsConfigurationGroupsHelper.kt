package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/**
 * The settings pages of a session's settings dialog, per project (null for the application level), found by id.
 */
@Service
class ThinClientRemoteSettingsConfigurationGroupsHelper {
  private val configurables = ConcurrentHashMap<Project?, List<Configurable>>()

  fun setConfigurables(project: Project?, list: List<Configurable>) {
    configurables.compute(project) { _, _ -> list.toList() }
  }

  fun getConfigurableFromId(project: Project?, id: String): Configurable? =
    (configurables[project].orEmpty() + if (project != null) configurables[null].orEmpty() else emptyList())
      .firstOrNull { it is SearchableConfigurable && it.id == id }

  companion object {
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper =
      session.getService(ThinClientRemoteSettingsConfigurationGroupsHelper::class.java)
  }
}

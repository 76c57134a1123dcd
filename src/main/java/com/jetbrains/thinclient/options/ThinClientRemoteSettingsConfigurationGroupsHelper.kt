package com.jetbrains.thinclient.options

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project

/**
 * The settings pages of a session's settings dialog, per project (null for the application level), found by id.
 */
@Service
class ThinClientRemoteSettingsConfigurationGroupsHelper {
  fun getConfigurableFromId(project: Project?, id: String): Configurable? =
    ShowSettingsUtilImpl.getConfigurableGroups(project, true).flatMap { it.configurables.asList() }
      .firstOrNull { it is SearchableConfigurable && it.id == id }

  companion object {
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper =
      session.getService(ThinClientRemoteSettingsConfigurationGroupsHelper::class.java)
  }
}

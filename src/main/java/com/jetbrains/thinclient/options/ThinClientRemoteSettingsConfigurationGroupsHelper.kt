package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project

/**
 * The settings pages of a session's settings dialog, per project (null for the application level), found by id.
 */
@Service
class ThinClientRemoteSettingsConfigurationGroupsHelper {
  fun getConfigurableFromId(project: Project?, id: String): Configurable? = null

  companion object {
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper =
      session.getService(ThinClientRemoteSettingsConfigurationGroupsHelper::class.java)
  }
}

package com.jetbrains.thinclient.pluginsSync

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.rd.util.ProgressCoroutineScope
import com.jetbrains.rd.ide.model.LanguagePluginsSyncModel
import com.jetbrains.rd.ide.model.languagePluginsSyncModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the language plug-ins of the client and the backend in step: answers the backend's question whether a plug-in
 * is installed here, and asks the backend to install or uninstall one. A plug-in is checked once it has been sent.
 * A service of each client session, created when the session is initialised.
 */
internal class ThinClientLanguagePluginsSyncManager(session: ClientAppSession) {
  companion object {
    val alreadyCheckedPlugins: MutableSet<PluginId> = ConcurrentHashMap.newKeySet()

    fun getInstance(session: ClientAppSession): ThinClientLanguagePluginsSyncManager = session.service()
  }

  val pluginSync: LanguagePluginsSyncModel = session.protocol.languagePluginsSyncModel

  init {
    val isPluginInstalledOnClient = IsPluginInstalledOnClientHandler()
    pluginSync.isPluginInstalledOnClient.setSuspend { lifetime, id -> isPluginInstalledOnClient(lifetime, id) }
  }

  suspend fun installOnBackend(scope: ProgressCoroutineScope, pluginId: PluginId): Boolean =
    SuccessfullyInstalledHandler(this, pluginId)(scope).also { alreadyCheckedPlugins.add(pluginId) }

  suspend fun uninstallOnBackend(scope: ProgressCoroutineScope, pluginId: PluginId): Boolean =
    SuccessfullyUninstalledHandler(this, pluginId)(scope).also { alreadyCheckedPlugins.add(pluginId) }

  class Listener : ClientSessionListener {
    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
      getInstance(session)
    }
  }
}

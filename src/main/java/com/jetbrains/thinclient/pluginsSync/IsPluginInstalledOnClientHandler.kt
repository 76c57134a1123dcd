/*
 * Decides whether a plugin, given by its id string, counts as installed on the client by combining
 * the session's install record with the plugin manager and the sync manager's shared checked set.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.ide.plugins.InstalledPluginsState
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.jetbrains.rd.util.lifetime.Lifetime

internal class IsPluginInstalledOnClientHandler() {
    suspend operator fun invoke(lifetime: Lifetime, pluginIdString: String): Boolean {
        val pluginId = PluginId.getId(pluginIdString)
        val wasInstalled = InstalledPluginsState.getInstance().wasInstalled(pluginId)
        // Installed plugins that were already checked are not reported again
        val pluginInstalled = PluginManagerCore.isPluginInstalled(pluginId) &&
            !ThinClientLanguagePluginsSyncManager.alreadyCheckedPlugins.contains(pluginId)
        // Either condition suffices, so a plugin installed this session is reported even when
        // already checked.
        return wasInstalled || pluginInstalled
    }
}

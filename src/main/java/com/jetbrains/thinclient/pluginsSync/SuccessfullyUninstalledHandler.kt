/*
 * Forwards an uninstall of the plugin given at construction to the backend through the manager's
 * plugin-sync model, suspending until the call returns its Boolean result.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.rd.util.ProgressCoroutineScope

internal class SuccessfullyUninstalledHandler(
    private val manager: ThinClientLanguagePluginsSyncManager,
    private val pluginId: PluginId,
) {
    suspend operator fun invoke(scope: ProgressCoroutineScope): Boolean {
        return manager.pluginSync.uninstallOnBackend.startSuspending(
            pluginId.idString
        )
    }
}

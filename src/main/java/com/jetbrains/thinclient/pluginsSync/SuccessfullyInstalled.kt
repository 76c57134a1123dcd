/*
 * Sends a plugin descriptor over the given rd call and returns the Boolean the remote handler
 * replies with.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.openapi.rd.util.ProgressCoroutineScope
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.PluginDescriptorModel

suspend fun ProgressCoroutineScope.successfullyInstalled(
  install: RdCall<PluginDescriptorModel, Boolean>,
  plugin: PluginDescriptorModel,
): Boolean {
  // Suspends the coroutine until the reply arrives.
  return install.startSuspending(plugin)
}

package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo

/** The backend's answer to how one of its plug-ins is split. */
interface RdLanguageSplitRpc {
  suspend fun getModulesInfo(pluginId: String): ModulesInfo

  companion object {
    fun getInstance(): RdLanguageSplitRpc = ApplicationManager.getApplication().getService(RdLanguageSplitRpc::class.java)
  }
}

/** The backend side: the module info of the backend plug-in with the given id. */
class BackendLanguageSplitRpc : RdLanguageSplitRpc {
  override suspend fun getModulesInfo(pluginId: String): ModulesInfo {
    val descriptor: IdeaPluginDescriptor = PluginManagerCore.getPlugins().firstOrNull { it.pluginId?.idString == pluginId }
                                           ?: throw IllegalArgumentException("No plug-in $pluginId")
    return RdLanguageSplitHelper(ModuleType.BE).collectModulesInfo(descriptor)
  }
}

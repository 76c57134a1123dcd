/* Stand-in for the host IDE platform's protocol model: the calls that keep language plug-ins in step on both sides. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class LanguagePluginsSyncModel {
  val installOnBackend = RdCall<String, Boolean>()
  val uninstallOnBackend = RdCall<String, Boolean>()
  val isPluginInstalledOnClient = RdCall<String, Boolean>()
}

val IProtocol.languagePluginsSyncModel: LanguagePluginsSyncModel
  get() = getOrCreateExtension(LanguagePluginsSyncModel::class) { LanguagePluginsSyncModel() }

package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore

/**
 * Checks how a language plug-in is split between the frontend and the backend, as seen from one side ([side]): for
 * each of the plug-in's modules, which extensions it registers, where their extension points run and whether they
 * may be registered on this side; and which mandatory extension points the plug-in leaves without an extension.
 */
class RdLanguageSplitHelper(private val side: ModuleType) {
  fun collectModulesInfo(descriptor: IdeaPluginDescriptor): ModulesInfo {
    val extensionPoints = (PluginManagerCore.getPlugins().asList() + descriptor)
      .flatMap { it.contentModules }
      .flatMap { it.extensionPoints }
      .associateBy { it.name }

    val modules = descriptor.contentModules.map { module ->
      val extensions = module.extensions.groupBy { it.epName }.map { (epName, declarations) ->
        val extensionPoint = extensionPoints[epName]
        val whereItRuns = WhereItRuns.of(extensionPoint)
        ExtensionInfo(epName, whereItRuns, side in whereItRuns.allowedTypes, severityOf(extensionPoint), declarations.map { it.implementation })
      }
      ModuleInfo(module.name, side, extensions)
    }

    val implemented = descriptor.contentModules.flatMap { module -> module.extensions.map { it.epName } }.toSet()
    val missingMandatory = descriptor.contentModules
      .flatMap { it.extensionPoints }
      .filter { it.mandatory && it.name !in implemented }
      .map {
        val whereItRuns = WhereItRuns.of(it)
        ExtensionInfo(it.name, whereItRuns, side in whereItRuns.allowedTypes, Severity.ERROR, emptyList())
      }
      .filter { it.isAllowed }

    return ModulesInfo(modules, missingMandatory)
  }

  private fun severityOf(extensionPoint: IdeaPluginDescriptor.ExtensionPointDeclaration?): Severity =
    if (extensionPoint?.mandatory == true) Severity.ERROR else Severity.WARNING

  companion object {
    /** Where a module is loaded: the frontend, the backend, or both. */
    enum class ModuleType { FE, BE, COMMON }

    /** Where an extension point's extensions run, and so the kinds of module they may be registered in. */
    enum class WhereItRuns(val allowedTypes: Set<ModuleType>) {
      FRONTEND(setOf(ModuleType.FE)),
      BACKEND(setOf(ModuleType.BE)),
      COMMON(ModuleType.entries.toSet());

      companion object {
        fun of(extensionPoint: IdeaPluginDescriptor.ExtensionPointDeclaration?): WhereItRuns = when (extensionPoint?.client) {
          "frontend" -> FRONTEND
          "backend" -> BACKEND
          else -> COMMON
        }
      }
    }

    enum class Severity { WARNING, ERROR }

    data class ExtensionInfo(
      val epName: String,
      val whereItRuns: WhereItRuns,
      val isAllowed: Boolean,
      val severity: Severity,
      val implementationList: List<String>
    )

    data class ModuleInfo(val moduleName: String, val type: ModuleType, val extensions: List<ExtensionInfo>)

    data class ModulesInfo(val modules: List<ModuleInfo>, val missingMandatoryExtensions: List<ExtensionInfo>)
  }
}

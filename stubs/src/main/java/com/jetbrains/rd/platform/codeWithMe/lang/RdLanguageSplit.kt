// Stand-in for the rd platform's report of how a language plug-in's modules split between frontend and backend.
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

class RdLanguageSplitHelper(private val moduleType: ModuleType) {
  /** The modules of [descriptor], all of this helper's type; the stand-in's plug-ins are one module each, without split extensions. */
  fun collectModulesInfo(descriptor: IdeaPluginDescriptor): ModulesInfo =
    ModulesInfo(listOf(ModuleInfo(descriptor.pluginId.idString, moduleType, emptyList())), emptyList())

  companion object {
    enum class ModuleType { FE, BE, COMMON }

    enum class WhereItRuns(val allowedTypes: Set<ModuleType>) {
      FRONTEND(setOf(ModuleType.FE, ModuleType.COMMON)),
      BACKEND(setOf(ModuleType.BE, ModuleType.COMMON)),
      COMMON(setOf(ModuleType.COMMON)),
    }

    enum class Severity { WARNING, ERROR }

    class ExtensionInfo(
      val epName: String,
      val whereItRuns: WhereItRuns,
      val isAllowed: Boolean,
      val severity: Severity,
      val implementationList: List<String>,
    )

    class ModuleInfo(val moduleName: String, val moduleType: ModuleType, val extensions: List<ExtensionInfo>)

    class ModulesInfo(val modules: List<ModuleInfo>, val missingMandatoryExtensions: List<ExtensionInfo>)
  }
}

/** Asks the backend for the modules of one of its plug-ins. */
@Service
class RdLanguageSplitRpc {
  suspend fun getModulesInfo(backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val descriptor = PluginManagerCore.getPlugins().firstOrNull { it.pluginId.idString == backendPluginId }
                     ?: return RdLanguageSplitHelper.Companion.ModulesInfo(emptyList(), emptyList())
    return RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.BE).collectModulesInfo(descriptor)
  }

  companion object {
    fun getInstance(): RdLanguageSplitRpc = service()
  }
}

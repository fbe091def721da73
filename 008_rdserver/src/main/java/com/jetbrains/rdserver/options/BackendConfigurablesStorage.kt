package com.jetbrains.rdserver.options

import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.ConfigurableGroupInfo
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.rd.platform.getRdProjectId

/** The settings pages offered to a client for [project] (or the application's when there is none), known by id. */
class BackendConfigurablesStorage(private val project: Project?) {
  private val groups = ShowSettingsUtilImpl.getConfigurableGroups(project, true)

  val configurables: Array<Configurable> = groups.flatMap { it.configurables.toList() }.toTypedArray()

  val groupInfos: List<ConfigurableGroupInfo> = groups.map { ConfigurableGroupInfo(it.displayName, it.displayName, null) }

  val configurablesInfos: List<ConfigurableInfo> = groups.flatMap { group ->
    group.configurables.mapIndexed { index, configurable ->
      ConfigurableInfo(idOf(configurable), configurable.displayName, null, group.displayName, null, configurable is Configurable.TopComponentProvider,
                       index, project?.getRdProjectId()?.value, configurable.javaClass.name)
    }
  }

  fun getConfigurable(id: String): Configurable? = configurables.firstOrNull { idOf(it) == id }

  /** A page's own id, which tells apart pages of one class (such as the wrappers of registered pages); else its class name. */
  private fun idOf(configurable: Configurable): String = (configurable as? SearchableConfigurable)?.id ?: configurable.javaClass.name
}

/** The page as one that shows a component of its own above the settings, if it is one. */
fun Configurable.asTopComponentProvider(): Configurable.TopComponentProvider? = this as? Configurable.TopComponentProvider

package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurableGroupProvider
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

/**
 * Makes the client's pages for the backend's settings pages, one per page and settings session, and groups them under their parents.
 */
class ThinClientRemoteSettingsConfigurationGroupsHelper private constructor(private val session: ClientAppSession) {
  private var madeFor: RemoteSettingsSession? = null
  private val configurables = LinkedHashMap<String, ThinClientRemoteConfigurable>()

  private val settingsSession: RemoteSettingsSession? get() = session.getProtocol().remoteSettingsModel.session.value

  @Synchronized
  private fun configurables(): Map<String, ThinClientRemoteConfigurable> {
    val current = settingsSession
    if (current !== madeFor) {
      configurables.clear()
      current?.configurables?.forEach { configurables[it.id] = ThinClientRemoteConfigurable(current, session, it) }
      madeFor = current
    }
    return configurables
  }

  /** The page [id] of the application or of [project]. */
  fun getConfigurableFromId(project: Project?, id: String): Configurable? =
    configurables()[id]?.takeIf { it.project == null || it.project == project }

  /** The top pages of the application and of [project], each with its children added. */
  fun getTopConfigurables(project: Project?): List<Configurable> {
    val pages = configurables().values.filter { it.project == null || it.project == project }
    val byId = pages.associateByTo(LinkedHashMap<String, HierarchicalConfigurable>()) { it.id }
    // Deepest pages first, so that a page has its children before it is added to its own parent.
    val depth = { page: HierarchicalConfigurable -> generateSequence(page) { it.parentId?.let(byId::get) }.count() }
    for (page in pages.sortedWith(compareByDescending<ThinClientRemoteConfigurable>(depth).thenByDescending { it.weight })) {
      val parentId = page.parentId ?: continue
      val parent = byId[parentId] ?: continue
      byId[parentId] = parent.addChild(byId.getValue(page.id))
      byId.remove(page.id)
    }
    return byId.values.toList()
  }

  /** The backend's pages as one group of the settings dialog, while the client is connected. */
  internal class GroupProvider : ConfigurableGroupProvider {
    override fun getConfigurableGroup(project: Project?): ConfigurableGroup? {
      val helper = getInstance(getFrontendAppSessionOrNull() ?: return null)
      val pages = helper.getTopConfigurables(project).ifEmpty { return null }
      return object : ConfigurableGroup {
        override fun getDisplayName(): String = PlatformFrontendSplitBundle.message("configurable.group.backend.settings")
        override fun getConfigurables(): Array<Configurable> = pages.toTypedArray()
      }
    }
  }

  companion object {
    private val KEY = Key.create<ThinClientRemoteSettingsConfigurationGroupsHelper>("ThinClientRemoteSettingsConfigurationGroupsHelper")

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper = synchronized(session) {
      session.getUserData(KEY) ?: ThinClientRemoteSettingsConfigurationGroupsHelper(session).also { session.putUserData(KEY, it) }
    }
  }
}

package com.jetbrains.rdserver.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import javax.swing.JComponent

/** Marks the settings components that match what the client searches the settings for. */
class BackendSpotlightsManager(
  project: Project?,
  groups: List<ConfigurableGroup>,
  private val session: RemoteSettingsSession,
  lifetime: Lifetime,
  scope: CoroutineScope,
) {
  /** While [lifetime] lasts, keeps the search text under [SPOTLIGHT_KEY] of [component] when [configurable]'s name matches it. */
  fun installSpotlightPainter(component: JComponent, configurable: Configurable, lifetime: Lifetime) {
    session.searchText.advise(lifetime) { text ->
      val matches = text.isNotBlank() && configurable.displayName.contains(text, ignoreCase = true)
      component.putClientProperty(SPOTLIGHT_KEY, if (matches) text else null)
    }
    lifetime.onTermination { component.putClientProperty(SPOTLIGHT_KEY, null) }
  }

  companion object {
    const val SPOTLIGHT_KEY: String = "backend.settings.spotlight"
  }
}

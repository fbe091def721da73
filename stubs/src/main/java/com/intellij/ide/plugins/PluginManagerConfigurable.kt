// Stand-in for the host's plug-ins settings page.
package com.intellij.ide.plugins

import com.intellij.openapi.options.Configurable

class PluginManagerConfigurable : Configurable {
  override fun getDisplayName(): String = "Plugins"
}

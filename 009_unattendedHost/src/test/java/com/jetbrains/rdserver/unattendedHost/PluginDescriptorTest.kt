package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.actionSystem.AnAction
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.fail

class PluginDescriptorTest {
  @Test
  fun `every registered class loads without being initialised and has the type of its registration`() {
    val plugins = PluginManagerCore.loadedPlugins
    assertTrue(plugins.any { it.extensions.isNotEmpty() && it.services.isNotEmpty() }, "no registrations found in $plugins")
    for (plugin in plugins) {
      for (extension in plugin.extensions) {
        val type = PluginManagerCore.extensionPointInterface(extension.extensionPoint) ?: fail("unknown extension point in $extension")
        assertHasType(extension.className ?: fail("no class in $extension"), type)
      }
      plugin.services.forEach { assertHasType(it.serviceImplementation, it.serviceInterface) }
      plugin.listeners.forEach { assertHasType(it.className, it.topic) }
      plugin.actions.values.forEach { assertHasType(it, AnAction::class.java.name) }
    }
  }

  private fun assertHasType(className: String, typeName: String) {
    val type = PluginManagerCore.loadClass(typeName, initialize = false)
    val registered = PluginManagerCore.loadClass(className, initialize = false)
    assertTrue(type.isAssignableFrom(registered), "$className is not a $typeName")
  }
}

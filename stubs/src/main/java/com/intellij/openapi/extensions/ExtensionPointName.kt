// Stand-in for the host's extension points: the extensions the plug-in descriptors register under a name, made once (for the application or each project).
package com.intellij.openapi.extensions

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.Project
import com.intellij.serviceContainer.ComponentManagerImpl
import java.util.concurrent.ConcurrentHashMap

class ExtensionPointName<T : Any>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T>
    get() = (ApplicationManager.getApplication() as ApplicationImpl).extensionList(name) as List<T>

  /** The first extension that [predicate] accepts; an extension that fails to load or to answer is skipped. */
  fun findFirstSafe(predicate: (T) -> Boolean): T? =
    PluginManagerCore.extensions(name).firstNotNullOfOrNull { element ->
      @Suppress("UNCHECKED_CAST")
      runCatching { (ApplicationManager.getApplication() as ApplicationImpl).extension(element) as T }.getOrNull()?.takeIf { runCatching { predicate(it) }.getOrDefault(false) }
    }

  override fun toString(): String = name
}

/** Extensions made once for each project, with the project handed to their constructors. */
class ProjectExtensionPointName<T : Any>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  fun getExtensions(project: Project): List<T> = (project as ComponentManagerImpl).extensionList(name) as List<T>

  override fun toString(): String = name
}

class PluginId private constructor(val idString: String) {
  override fun toString(): String = idString

  companion object {
    private val ids = ConcurrentHashMap<String, PluginId>()

    @JvmStatic
    fun getId(idString: String): PluginId = ids.computeIfAbsent(idString, ::PluginId)
  }
}

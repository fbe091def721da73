// Stand-in for the host's modules: named parts of a project with content roots; some may be unloaded.
package com.intellij.openapi.module

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import java.util.concurrent.CopyOnWriteArrayList

class Module(val name: String, val contentRoots: List<String>) {
  override fun toString(): String = "Module $name"
}

class UnloadedModuleDescription(val name: String, val contentRoots: List<String>)

@Service(Service.Level.PROJECT)
class ModuleManager {
  private val loaded = CopyOnWriteArrayList<Module>()
  private val unloaded = CopyOnWriteArrayList<UnloadedModuleDescription>()

  val modules: Array<Module> get() = loaded.toTypedArray()

  val unloadedModuleDescriptions: List<UnloadedModuleDescription> get() = unloaded.toList()

  fun getUnloadedModuleDescription(name: String): UnloadedModuleDescription? = unloaded.firstOrNull { it.name == name }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ModuleManager = project.getService(ModuleManager::class.java)!!
  }
}

object ModuleUtilCore {
  /** The module whose content holds the element's file. */
  @JvmStatic
  fun findModuleForPsiElement(element: PsiElement): Module? {
    val path = (element.containingFile ?: element as? com.intellij.psi.PsiFileSystemItem)?.let {
      (it as com.intellij.psi.PsiFileSystemItem).virtualFile.path
    } ?: return null
    return ModuleManager.getInstance(element.project).modules.firstOrNull { module -> module.contentRoots.any { path.startsWith(it) } }
  }
}

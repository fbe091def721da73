// Stand-in for the host's project view helpers: module groups and the modules that selected elements belong to.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory

/** A group of modules by the path of group names. */
data class ModuleGroup(val groupPath: List<String>) {
  companion object {
    @JvmField
    val ARRAY_DATA_KEY: DataKey<Array<ModuleGroup>> = DataKey.create("moduleGroupArray")
  }
}

object ProjectRootsUtil {
  /** The name of the unloaded module whose content root is [file], if any. */
  @JvmStatic
  fun findUnloadedModuleByContentRoot(file: VirtualFile, project: Project): String? =
    ModuleManager.getInstance(project).unloadedModuleDescriptions.firstOrNull { file.path in it.contentRoots }?.name
}

/** The module a selected element stands for: a module itself, or a directory that is a module's content root. */
fun moduleContext(project: Project, element: Any?): Module? = when (element) {
  is Module -> element
  is PsiDirectory -> ModuleManager.getInstance(project).modules.firstOrNull { element.virtualFile.path in it.contentRoots }
  else -> null
}

fun moduleContexts(project: Project, elements: Array<out Any>): List<Module> = elements.mapNotNull { moduleContext(project, it) }

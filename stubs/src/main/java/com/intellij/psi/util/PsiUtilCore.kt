// Stand-in for the host's PSI helpers.
package com.intellij.psi.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager

object PsiUtilCore {
  @JvmStatic
  fun findFileSystemItem(project: Project?, file: VirtualFile?): PsiFileSystemItem? {
    if (project == null || file == null) return null
    val manager = PsiManager.getInstance(project)
    return if (file.isDirectory) manager.findDirectory(file) else manager.findFile(file)
  }
}

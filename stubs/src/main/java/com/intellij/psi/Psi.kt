// Stand-in for the host's program structure (PSI): elements, files and directories over virtual files, and the documents they are parsed from.
package com.intellij.psi

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import java.util.concurrent.ConcurrentHashMap

interface PsiElement : UserDataHolder, Navigatable {
  val project: Project
  val isValid: Boolean get() = true
  val parent: PsiElement?
  val containingFile: PsiFile?
  override fun navigate(requestFocus: Boolean) {}

  /** Removes this element from its file or directory. */
  fun delete(): Unit = throw UnsupportedOperationException("$this cannot be deleted")
}

interface PsiFileSystemItem : PsiElement {
  val virtualFile: VirtualFile
  val name: String get() = virtualFile.name
}

interface PsiFile : PsiFileSystemItem {
  val containingDirectory: PsiDirectory? get() = parent as? PsiDirectory
  override val containingFile: PsiFile? get() = this
}

interface PsiDirectory : PsiFileSystemItem {
  override val containingFile: PsiFile? get() = null
}

/** Finds the PSI of a project's files and of the documents opened for them. */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
class PsiManager(val project: Project) {
  private val items = ConcurrentHashMap<VirtualFile, PsiFileSystemItem>()

  /** Makes [item] the PSI of its file. */
  fun register(item: PsiFileSystemItem) {
    items[item.virtualFile] = item
  }

  fun findFile(file: VirtualFile): PsiFile? = items[file] as? PsiFile

  fun findDirectory(file: VirtualFile): PsiDirectory? = items[file] as? PsiDirectory

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PsiManager = project.getService(PsiManager::class.java) ?: error("No PSI in $project")
  }
}

@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
class PsiDocumentManager(private val project: Project) {
  fun getPsiFile(document: Document): PsiFile? = document.file?.let { PsiManager.getInstance(project).findFile(it) }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PsiDocumentManager = project.getService(PsiDocumentManager::class.java) ?: error("No PSI in $project")
  }
}

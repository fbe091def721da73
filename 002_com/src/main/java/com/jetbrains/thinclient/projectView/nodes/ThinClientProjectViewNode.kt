package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.ProjectViewNodeModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding

/**
 * A node of a backend-driven project-view pane.
 */
class ThinClientProjectViewNode(internal val binding: ThinClientProjectViewPaneBinding, model: ProjectViewNodeModel) :
  AbstractTreeNode<ProjectViewNodeModel>(binding.project, model) {

  /** The backend model of the node; null once the backend removed it. */
  val descriptor: ProjectViewNodeModel? get() = binding.model.nodes[value.id]

  val id: Int? get() = descriptor?.id

  override val name: String get() = value.name

  /** The file the node shows, by its path on the backend. */
  val virtualFile: VirtualFile? = value.filePath?.let(::BackendFile)

  override fun navigate(requestFocus: Boolean) {
    binding.navigate(listOf(value.id), requestFocus)
  }

  override fun equals(other: Any?): Boolean = other is ThinClientProjectViewNode && other.value.id == value.id && other.binding === binding

  override fun hashCode(): Int = value.id

  private class BackendFile(override val path: String) : VirtualFile() {
    override val name: String get() = path.substringAfterLast('/')
  }
}

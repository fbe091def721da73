// Stand-in for the host's project view nodes: a tree node that may stand for a file.
package com.intellij.ide.projectView

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

abstract class ProjectViewNode<T : Any>(project: Project?, value: T) : AbstractTreeNode<T>(project, value) {
  open val virtualFile: VirtualFile? get() = null
}

// Stand-in for the host's project-view tree nodes: a value shown in the tree of a project.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project

abstract class AbstractTreeNode<T : Any>(val project: Project?, val value: T) {
  open val name: String? get() = value.toString()

  open fun navigate(requestFocus: Boolean) {}

  override fun toString(): String = name ?: super.toString()
}

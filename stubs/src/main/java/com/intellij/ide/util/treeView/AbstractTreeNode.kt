// Stand-in for the host's project-view tree nodes: a value shown in the tree of a project; navigating a node navigates its value.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

abstract class AbstractTreeNode<T : Any>(val project: Project?, val value: T) : Navigatable {
  open val name: String? get() = value.toString()

  override fun navigate(requestFocus: Boolean) {
    (value as? Navigatable)?.navigate(requestFocus)
  }

  override fun canNavigate(): Boolean = (value as? Navigatable)?.canNavigate() == true

  override fun toString(): String = name ?: super.toString()
}

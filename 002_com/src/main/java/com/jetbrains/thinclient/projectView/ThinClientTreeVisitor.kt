package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.rd.ide.model.ProjectViewPaneModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

/**
 * Finds the node [id] of a pane: goes down only through its ancestors.
 */
class ThinClientTreeVisitor(private val model: ProjectViewPaneModel, private val id: Int) : TreeVisitor {
  private val ancestors: Set<Int> = generateSequence(model.nodes[id]?.parentId) { model.nodes[it]?.parentId }.toSet()

  override fun visit(path: TreePath): TreeVisitor.Action {
    val nodeId = (path.lastPathComponent as? ThinClientProjectViewNode)?.value?.id ?: return TreeVisitor.Action.SKIP_CHILDREN
    return when (nodeId) {
      id -> TreeVisitor.Action.INTERRUPT
      in ancestors -> TreeVisitor.Action.CONTINUE
      else -> TreeVisitor.Action.SKIP_CHILDREN
    }
  }
}

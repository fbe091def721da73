// Stand-in for the host's tree visitors: told each path in turn, they say whether to go on, skip or stop there.
package com.intellij.ui.tree

import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

fun interface TreeVisitor {
  fun visit(path: TreePath): Action

  enum class Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }

  companion object {
    /** Walks [model] depth first; the path at which [visitor] interrupts, or null. */
    fun walk(model: TreeModel, visitor: TreeVisitor): TreePath? {
      val root = model.root ?: return null
      return walk(model, TreePath(root), visitor).second
    }

    // (whether to skip the siblings, the path interrupted at)
    private fun walk(model: TreeModel, path: TreePath, visitor: TreeVisitor): Pair<Boolean, TreePath?> {
      when (visitor.visit(path)) {
        Action.INTERRUPT -> return false to path
        Action.SKIP_CHILDREN -> return false to null
        Action.SKIP_SIBLINGS -> return true to null
        Action.CONTINUE -> {}
      }
      val node = path.lastPathComponent
      for (index in 0 until model.getChildCount(node)) {
        val (skipSiblings, found) = walk(model, path.pathByAddingChild(model.getChild(node, index)), visitor)
        if (found != null) return false to found
        if (skipSiblings) break
      }
      return false to null
    }
  }
}

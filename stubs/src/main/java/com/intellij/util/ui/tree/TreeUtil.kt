// Stand-in for the host's tree helpers: finding, showing and selecting paths.
package com.intellij.util.ui.tree

import com.intellij.ui.tree.TreeVisitor
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

object TreeUtil {
  /** The host adds its tree key actions here; the stand-in's trees keep Swing's own. */
  @JvmStatic
  fun installActions(tree: JTree) {}

  /** The user object of the path's last node if it is a [type]. */
  @JvmStatic
  fun <T> getLastUserObject(type: Class<T>, path: TreePath?): T? {
    val last = path?.lastPathComponent ?: return null
    val userObject = (last as? DefaultMutableTreeNode)?.userObject ?: last
    return if (type.isInstance(userObject)) type.cast(userObject) else null
  }

  /** Finds the path [visitor] interrupts at and expands its parents; rejected when there is none. */
  @JvmStatic
  fun promiseMakeVisible(tree: JTree, visitor: TreeVisitor): Promise<TreePath> {
    val promise = AsyncPromise<TreePath>()
    val path = TreeVisitor.walk(tree.model, visitor)
    if (path == null) promise.setError(NoSuchElementException("no such node")) else {
      path.parentPath?.let(tree::expandPath)
      promise.setResult(path)
    }
    return promise
  }

  @JvmStatic
  fun selectPath(tree: JTree, path: TreePath) {
    tree.selectionPath = path
    tree.scrollPathToVisible(path)
  }
}

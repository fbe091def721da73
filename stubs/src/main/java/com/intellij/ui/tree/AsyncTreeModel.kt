// Stand-in for the host's asynchronous tree model; the stand-in's model answers at once, so it passes the wrapped model through.
package com.intellij.ui.tree

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

class AsyncTreeModel(private val model: TreeModel, showLoadingNode: Boolean, parent: Disposable) : TreeModel, Disposable {
  init {
    Disposer.register(parent, this)
  }

  /** Walks the tree with [visitor]; the promise gets the path it interrupted at, or null. */
  fun accept(visitor: TreeVisitor, allowLoading: Boolean): Promise<TreePath?> = Promises.resolvedPromise(TreeVisitor.walk(model, visitor))

  override fun getRoot(): Any? = model.root
  override fun getChild(parent: Any?, index: Int): Any? = model.getChild(parent, index)
  override fun getChildCount(parent: Any?): Int = model.getChildCount(parent)
  override fun isLeaf(node: Any?): Boolean = model.isLeaf(node)
  override fun valueForPathChanged(path: TreePath?, newValue: Any?) = model.valueForPathChanged(path, newValue)
  override fun getIndexOfChild(parent: Any?, child: Any?): Int = model.getIndexOfChild(parent, child)
  override fun addTreeModelListener(l: TreeModelListener?) = model.addTreeModelListener(l)
  override fun removeTreeModelListener(l: TreeModelListener?) = model.removeTreeModelListener(l)

  override fun dispose() {}
}

/** Keeps a selection when its rows are rebuilt; the stand-in's rows keep their objects, so there is nothing to restore. */
class RestoreSelectionListener : javax.swing.event.TreeSelectionListener {
  override fun valueChanged(event: javax.swing.event.TreeSelectionEvent) {}
}

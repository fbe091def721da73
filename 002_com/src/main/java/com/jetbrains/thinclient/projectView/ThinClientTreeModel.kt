package com.jetbrains.thinclient.projectView

import com.jetbrains.rd.ide.model.ProjectViewNodeModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.EventQueue
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/**
 * The tree of a pane's backend nodes; it is rebuilt from the backend model when invalidated or when the backend changes a node.
 */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  init {
    binding.model.nodes.advise(binding.lifetime) { runOrInvokeLater { invalidate() } }
  }

  private fun node(model: ProjectViewNodeModel) = ThinClientProjectViewNode(binding, model)

  private fun childrenOf(parent: Any?): List<ThinClientProjectViewNode> {
    val parentId = (parent as? ThinClientProjectViewNode)?.value?.id ?: return emptyList()
    return binding.model.nodes.values.filter { it.parentId == parentId }.map(::node)
  }

  override fun getRoot(): Any? = binding.model.nodes.values.firstOrNull { it.parentId == null }?.let(::node)

  override fun getChild(parent: Any?, index: Int): Any? = childrenOf(parent).getOrNull(index)

  override fun getChildCount(parent: Any?): Int = childrenOf(parent).size

  override fun isLeaf(node: Any?): Boolean = getChildCount(node) == 0

  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {}

  override fun getIndexOfChild(parent: Any?, child: Any?): Int = childrenOf(parent).indexOf(child)

  override fun addTreeModelListener(l: TreeModelListener) {
    listeners.add(l)
  }

  override fun removeTreeModelListener(l: TreeModelListener) {
    listeners.remove(l)
  }

  /** Tells the tree that everything may have changed. */
  fun invalidate() {
    val root = getRoot() ?: return
    val event = TreeModelEvent(this, TreePath(root))
    listeners.forEach { it.treeStructureChanged(event) }
  }

  /** Tells the tree that the nodes at [paths] (and, when [structure] is set, what is below them) changed. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val event = TreeModelEvent(this, path)
      listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
    }
  }

  /** Runs [action] on the event dispatch thread: now when called there. */
  fun runOrInvokeLater(action: () -> Unit) {
    if (EventQueue.isDispatchThread()) action() else EventQueue.invokeLater(action)
  }
}

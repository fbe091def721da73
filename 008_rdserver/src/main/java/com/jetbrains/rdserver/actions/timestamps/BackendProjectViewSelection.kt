package com.jetbrains.rdserver.actions.timestamps

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding

/** The project-view nodes a client had selected, by the ids the host gave them. */
class BackendProjectViewSelection(val nodeIds: List<Int>) {
  /** The selected nodes that the session's project view still has. */
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>> {
    val binding = BackendProjectViewPaneBinding.getInstance(session)
    return nodeIds.mapNotNull(binding::getNode)
  }
}

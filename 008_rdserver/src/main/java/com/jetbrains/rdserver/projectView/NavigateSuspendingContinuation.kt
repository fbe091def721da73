/*
 * Packages a navigation request as a suspending function of a coroutine scope; the scope argument
 * is not used, and nodes are navigated in list order.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.application.writeIntentReadAction
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import kotlinx.coroutines.CoroutineScope

/**
 * Navigates to every model node under a write-intent read action.
 */
internal class NavigateSuspendingContinuation(
  private val modelNodes: List<AbstractTreeNode<*>>,
  private val navigationRequest: RdProjectViewNavigation,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // All navigation calls share one write-intent read action, and an empty node list makes it a
    // no-op.
    writeIntentReadAction {
      modelNodes.forEach { modelNode ->
          modelNode.navigate(navigationRequest.requestFocus)
      }
    }
  }
}

package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.rd.ide.model.ProjectViewClipboardAction
import com.jetbrains.rd.ide.model.ProjectViewClipboardRequest
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.ConcurrentHashMap

/**
 * Copy, cut, paste and delete of backend-driven pane nodes: the backend does them; the client marks the nodes that were cut.
 */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  /** The ids of the nodes cut last, until they are pasted or the cut is cancelled. */
  val cutMarker: MutableSet<Int> = ConcurrentHashMap.newKeySet()

  private fun selectedNodes(dataContext: DataContext): List<ThinClientProjectViewNode> =
    PlatformCoreDataKeys.SELECTED_ITEMS.getData(dataContext).orEmpty().filterIsInstance<ThinClientProjectViewNode>()

  private fun send(dataContext: DataContext, action: ProjectViewClipboardAction): List<Int> {
    val nodes = selectedNodes(dataContext)
    val ids = nodes.mapNotNull { it.id }
    nodes.firstOrNull()?.binding?.model?.clipboard?.fire(ProjectViewClipboardRequest(action, ids))
    return ids
  }

  override fun performCopy(dataContext: DataContext) {
    send(dataContext, ProjectViewClipboardAction.Copy)
  }

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performCut(dataContext: DataContext) {
    cutMarker.clear()
    cutMarker.addAll(send(dataContext, ProjectViewClipboardAction.Cut))
  }

  override fun isCutEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performPaste(dataContext: DataContext) {
    send(dataContext, ProjectViewClipboardAction.Paste)
    cutMarker.clear()
  }

  override fun isPastePossible(dataContext: DataContext): Boolean = selectedNodes(dataContext).size == 1

  override fun isPasteEnabled(dataContext: DataContext): Boolean = isPastePossible(dataContext)

  override fun deleteElement(dataContext: DataContext) {
    send(dataContext, ProjectViewClipboardAction.Delete)
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()
}

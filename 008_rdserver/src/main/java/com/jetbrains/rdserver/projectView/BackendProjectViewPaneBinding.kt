package com.jetbrains.rdserver.projectView

import com.intellij.ide.FileSelectInContext
import com.intellij.ide.SelectInTarget
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.util.messages.Topic
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** Told when the node selected in a client's project view changes. */
interface BackendProjectViewSelectionListener {
  fun onModelSelectionChanged(binding: BackendProjectViewPaneBinding, node: AbstractTreeNode<*>)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendProjectViewSelectionListener> = Topic(BackendProjectViewSelectionListener::class.java)
  }
}

/**
 * Binds the project view a client shows to the host's tree nodes: gives each node an id, and navigates and selects on the client's request.
 */
class BackendProjectViewPaneBinding(val session: ClientProjectSession) {
  private val nodes = ConcurrentHashMap<Int, AbstractTreeNode<*>>()
  private val nextId = AtomicInteger()
  private val selection = CopyOnWriteArrayList<AbstractTreeNode<*>>()

  /** The id the client knows [node] by. */
  fun registerNode(node: AbstractTreeNode<*>): Int = nextId.incrementAndGet().also { nodes[it] = node }

  fun getNode(id: Int): AbstractTreeNode<*>? = nodes[id]

  fun publisher(): BackendProjectViewSelectionListener = session.project.messageBus.syncPublisher(BackendProjectViewSelectionListener.TOPIC)

  /** Navigates to the nodes [ids] names. */
  suspend fun navigate(ids: List<Int>, request: RdProjectViewNavigation) = runOnUi(NavigateSuspendingContinuation(ids.mapNotNull(::getNode), request))

  /** Makes the node [id] names the selected one and tells the listeners. */
  suspend fun select(id: Int) {
    val node = getNode(id) ?: return
    selection.clear()
    selection.add(node)
    runOnUi(SelectSuspendingContinuation(this, node))
  }

  /** Selects the file of [context] in [target], as the client asked. */
  suspend fun selectFromFrontend(target: SelectInTarget, context: FileSelectInContext, requestFocus: Boolean) =
    runOnUi(SelectFromFrontendContinuation(target, context, requestFocus))

  /** Runs [action] where UI work may be done. */
  suspend fun runFromSwingContext(action: suspend () -> Unit) = runOnUi(RunFromSwingContextContinuation(action))

  /** Hands the value of each selected node to [visitor]. */
  fun visitSelectedValues(visitor: (Any?) -> Unit) = selection.map { it.value }.forEach(ConsumerSamWrapper(visitor))

  private suspend fun runOnUi(block: suspend (CoroutineScope) -> Unit) = withContext(Dispatchers.EDT) { block(this) }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientProjectSession): BackendProjectViewPaneBinding =
      session.getService(BackendProjectViewPaneBinding::class.java) ?: throw serviceNotFoundError(session, BackendProjectViewPaneBinding::class.java)
  }
}

// Stand-in for the rd client's drag-and-drop bases of project-view panes: they turn drag events into sources, targets and orders.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

abstract class DnDClientSource(@Suppress("UNUSED_PARAMETER") pane: AbstractProjectViewPane) : DnDSource {
  /** The name the drag image shows. */
  protected abstract fun getName(bean: DnDDragStartBean): String?
}

abstract class DnDClientTarget<S : Any, T : Any>(private val targetPane: AbstractProjectViewPane) : DnDTarget {
  abstract fun getSource(obj: Any): S?

  abstract fun getTarget(path: TreePath): T?

  abstract fun isApplicableFor(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  override fun update(event: DnDEvent): Boolean {
    event.setDropPossible(resolve(event) != null)
    return true
  }

  override fun drop(event: DnDEvent) {
    val (source, target, order) = resolve(event) ?: return
    execute(source, target, order, actionType(event))
  }

  // the source, target and order of the drop at the event's point, when the target takes it
  private fun resolve(event: DnDEvent): Triple<S, T, RdDndOrderType>? {
    val tree = targetPane.tree ?: return null
    val point = event.point ?: return null
    val path = tree.getClosestPathForLocation(point.x, point.y) ?: return null
    val source = getSource(event.attachedObject) ?: return null
    val target = getTarget(path) ?: return null
    val order = when (getTargetOrderType(target)) {
      RdDndTargetType.None -> return null
      RdDndTargetType.Default -> RdDndOrderType.None
      RdDndTargetType.BeforeOrAfter -> {
        val bounds = tree.getPathBounds(path) ?: return null
        if (point.y < bounds.centerY) RdDndOrderType.Before else RdDndOrderType.After
      }
    }
    return if (isApplicableFor(source, target, order, actionType(event))) Triple(source, target, order) else null
  }

  private fun actionType(event: DnDEvent): RdDndActionType = if (event.action == DnDAction.COPY) RdDndActionType.Copy else RdDndActionType.Move
}

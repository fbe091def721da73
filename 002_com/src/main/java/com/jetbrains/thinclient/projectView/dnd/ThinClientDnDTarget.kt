/*
 * Turns drags onto the thin client project view into backend requests. getSource accepts either a
 * ThinClientDndAttachedObject as it is or a native drag event whose transferable offers a Java
 * file list, and getTarget accepts only project view nodes. execute then sends project items as
 * DndItemsInsideSelf, or local file paths as remote file addresses in
 * DndFileFromClientFsToBackend, through scheduleRunDndActionOnBackend with the pane.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

class ThinClientDnDTarget(
  private val pane: ThinClientProjectViewPane,
) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    // Only project view nodes can be drop targets
    val elementForDropIndicating = path.lastPathComponent as? ThinClientProjectViewNode
    return elementForDropIndicating
  }

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ): Boolean {
    // A single item cannot be dropped onto itself
    val itemIdsToMove = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull()
    return itemIdsToMove != target.id
  }

  /**
   * A node without a descriptor falls back to the Default target type.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType = target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType
  ) {
    // A target without an id ends the drop without sending anything.
    val rdTargetId = target.id ?: return
    when(source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, rdTargetId, actionType, orderType), pane)
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable ?: return
        // Any failure here (missing flavor, exceptions while reading, or data that is not a List)
        // quietly ends the drop.
        val files = (if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          try {
            transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
          }
          catch (_: UnsupportedFlavorException) {
            null
          }
          catch (_: IOException) {
            null
          }
        }
        else null) ?: return
        val sourceRemoteFlavors = files
          .map { file -> (file as File).absolutePath.toRemoteFileAddress() }
        // An empty file list sends no request.
        if (sourceRemoteFlavors.isEmpty()) return

        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(sourceRemoteFlavors, rdTargetId, actionType, orderType), pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) {
      return obj
    }
    if (obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj)) {
      // The LocalFiles payload is built from the event's transferable, which execute reads back
      // through filesTransferable.
      val localFiles = obj.transferable.run(ThinClientDndAttachedObject::LocalFiles)
      return localFiles
    }
    return null
  }

  /**
   * Only the Java file list flavor counts, so any other native drag gives no source.
   */
  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo) = eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)

}

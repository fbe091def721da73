/*
 * Lets the user drag project view items out of the thin client pane. A drag starts only when
 * selected nodes carry ids, which are packed with the first node's name into a ProjectViewItems
 * bean, and getName turns either kind of attached object into a drag label. When such a drag ends
 * without a successful drop and the drop point lies outside the pane's root window, dragDropEnd
 * asks the backend to copy those items to the client file system.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane): DnDClientSource(pane) {
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
        val userObjects = pane.selectedUserObjects
        // This only checks that something is selected; startDragging can still refuse by returning
        // null when no selected node has an id.
        return userObjects.any()
    }

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val userObjects: Array<Any> = pane.selectedUserObjects
        val userObjectNodes: MutableList<ThinClientProjectViewNode> = arrayListOf()
        for (obj in userObjects) {
            if (obj is ThinClientProjectViewNode)
                userObjectNodes.add(obj)
        }

        if (userObjectNodes.isEmpty()) return null

        // The label comes from the first node even when several are dragged, and a node without an
        // id can still supply it, since only the id list filters out missing ids.
        val name = userObjectNodes.first().name
        val ids = userObjectNodes.mapNotNull { it.id }

        if (!ids.any()) return null

        return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }

    protected override fun getName(bean: DnDDragStartBean): String? {
        return when (val obj = bean.attachedObject) {
            is ThinClientDndAttachedObject.ProjectViewItems -> obj.name
            is ThinClientDndAttachedObject.LocalFiles -> obj.getCopiedFileName()
            else -> null
        }
    }

    @Suppress("UnstableApiUsage")
    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        if (dragEvent == null) return
        if (dropEvent == null) return
        // A successful drop was already handled by its target, so no backend request is sent from
        // here.
        if (dropEvent.dropSuccess) return

        val source = dragEvent.attachedObject
        if (source !is ThinClientDndAttachedObject.ProjectViewItems) return

        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            // if we're dragged and dropped outside our window bounds, we need to initiate a backendFs to clientFs DnD request
            val dropPoint = dropEvent.location ?: return@launch

            // Without a root pane the drop point cannot be placed relative to the window, so the
            // request is skipped.
            val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            
            // converts dropPoint to rootPane point
            SwingUtilities.convertPointFromScreen(dropPoint, rootPane)

            // A drop inside the window bounds is not treated as leaving the client, so nothing is
            // copied.
            if (rootPane.contains(dropPoint)) return@launch

            val dndRequest = createProjectViewToClientFsDndRequest(source) ?: return@launch
            // Scheduling the backend action is moved off the EDT onto the default dispatcher.
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(dndRequest, pane)
            }
        }

    }

    /**
     * The request always asks for a copy with no ordering, passing the dragged ids unchanged.
     */
    private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? =
        DndFileFromBackendToClientFs(
            source.ids,
            actionType = RdDndActionType.Copy,
            orderType = RdDndOrderType.None
        )

    private fun ThinClientDndAttachedObject.LocalFiles.getCopiedFileName(): String? {
        val transferable = filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        @Suppress("UNCHECKED_CAST")
        val copiedFiles = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
            try {
                transferable.getTransferData(flavor) as? List<File>
            }
            catch (e: UnsupportedFlavorException) {
                null
            }
            catch (e: IOException) {
                null
            }
        }
        else null
        // A missing or empty list gets a generic title; otherwise the summary shows the first file
        // name and the count of the rest, so three files give the first name and 2.
        return if (copiedFiles.isNullOrEmpty()) {
            PlatformFrontendSplitBundle.message("archive.entries.title")
        } else {
            PlatformFrontendSplitBundle.message("archive.entries.summary.title", copiedFiles.first().name, copiedFiles.size - 1)
        }
    }
}

package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

/**
 * What is dragged in a backend-driven pane: items of the pane, or files of the client's file system.
 */
sealed class ThinClientDndAttachedObject {
  class ProjectViewItems(val name: String?, val ids: List<Int>) : ThinClientDndAttachedObject()

  class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}

/*
 * Builds a project view pane for a thin client whose id, weight, title, icon, popup actions and
 * drag-and-drop switch come from the binding's model. A synchronous ThinClientTreeModel is wrapped
 * in an AsyncTreeModel, and createComponent builds the Swing tree over it once and reuses it
 * afterwards. Navigation from double click, Enter and the right-split provider goes back through
 * binding.navigate, while selection walks the async model with a visitor until a path is visible
 * and then selects it. Refresh work is queued through the tree model's runOrInvokeLater, and
 * treeProperty publishes the tree until dispose clears it. Some labels and keys come from a packed
 * string table in the companion, decoded on first use and cached.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Passing the pane as the disposable parent ties the async model's lifetime to the pane's.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  /**
   * Scroll pane around the tree, created on the first createComponent call and returned by every
   * later one.
   */
  private var myPanel: JComponent? = null

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name
  /**
   * Falls back to the standard project tool window icon when the model carries no icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Exposes the same instance the async model wraps, so changes made through it show up in the
   * tree.
   */
  val model: ThinClientTreeModel = myTreeModel

  /**
   * Created once; createSelectInTarget returns this instance, and selectCB uses it as the
   * file-based fallback.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Every supports* override returns false, so the pane reports none of these view options as
   * supported.
   */
  override fun supportsManualOrder(): Boolean = false

  override fun supportsAbbreviatePackageNames(): Boolean = false

  override fun supportsCompactDirectories(): Boolean = false

  override fun supportsFlattenModules(): Boolean = false

  override fun supportsHideEmptyMiddlePackages(): Boolean = false

  override fun supportsShowExcludedFiles(): Boolean = false

  override fun supportsShowLibraryContents(): Boolean = false

  override fun supportsShowModules(): Boolean = false

  override fun supportsFoldersAlwaysOnTop(): Boolean = false

  override fun supportsSortByType(): Boolean = false

  override fun supportsSortByTime(): Boolean = false

  /**
   * The tree and its listeners are set up only when myTree is still null, so repeated calls do not
   * stack duplicate handlers.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The name suffix is taken from the companion's string table.
      myTree.setName(id + decode(-1695433708, 1695417183, 77104948339626L.toInt()))
      // Hiding the root while showing root handles makes the root's children act as the visible
      // top-level nodes.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      // A local val gives the listener a fixed reference to this tree instance instead of the
      // mutable base-class field.
      val projectTree = myTree
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // Double click opens the node under the cursor
          val path = projectTree.getPathForLocation(event.x, event.y) ?: return false
          // Returns false when the path's last user object is not a ThinClientProjectViewNode, so
          // the double click is not consumed.
          val node = TreeUtil.getLastUserObject(ThinClientProjectViewNode::class.java, path) ?: return false
          node.navigate(true)
          return true
        }
      }.installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after handlers, drag-and-drop and speed search are installed, so observers
      // receive a fully configured tree.
      treeProperty.set(myTree)
      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          // Right click selects the row under the cursor before the popup shows
          if (!SwingUtilities.isRightMouseButton(e)) return
          val clickedTree = e.component as? JTree ?: return
          val row = clickedTree.getRowForLocation(e.x, e.y)
          // Row is -1 when the click misses every row; an already selected row is left alone so an
          // existing multi-selection survives.
          if (row >= 0 && !clickedTree.isRowSelected(row)) clickedTree.setSelectionRow(row)
        }
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The popup's actions come from the model; the place string is read from the string table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decode(-1695433709, 1695441336, 77104948339626L.toInt()))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // On later calls the existing panel is reused and only its UI delegates are re-applied.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  /**
   * Holds null until createComponent runs and again after dispose.
   */
  val treeProperty = Property<JTree?>(null)

  override fun dispose() {
    // Cleared before the base class disposes, so subscribers let go of the tree first.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while cutMarker holds entries; it clears them and invalidates the
    // model so the cut marks are redrawn.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled =  ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter sends the event's navigatable ids to the binding and is disabled when
    // getNavigatableIDs yields an empty collection.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        binding.navigate(getNavigatableIDs(e), true)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = !getNavigatableIDs(e).isEmpty()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // One ThinClientCopyPasteProvider object serves delete, copy, cut and paste.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedFiles = getSelectedVirtualFiles()

    // singleOrNull gives null for zero or several nodes; with two nodes selected SELECTED_ITEM is
    // null and SELECTED_ITEMS holds both.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
    // Publishes null rather than an empty array when no selected node has a virtual file.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (selectedFiles.isEmpty()) null else selectedFiles
    // Opening in the right split is always reported as possible and passes a third true argument
    // to binding.navigate.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(e: AnActionEvent) = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Three gates in order: headless environment, the model's dndEnabled flag and a registry key
    // from the string table; if any gate fails, dragging stays off and no source or target is
    // registered.
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    if (!Registry.`is`(decode(-1304943982, -1304933158, 63820224003361L.toInt()))) return
    myTree.dragEnabled = true

    val dndToDnD = ThinClientDnDTarget(this)
    val dndFromDnD = ThinClientDnDSource(this)

    val dndManager = DnDManager.getInstance()

    dndManager.registerSource(dndFromDnD, myTree)
    dndManager.registerTarget(dndToDnD, myTree)
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored; the call delegates to the parameterless overload.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Rejected when createComponent has never run; otherwise the whole model is invalidated and
    // DONE is returned at once, before any reload finishes.
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      // allowLoading is false, so only paths the async model has already loaded are collected and
      // no new children are fetched.
      myAsyncTreeModel.accept(TreeVisitor { path ->
        paths.add(path)
        TreeVisitor.Action.CONTINUE
      }, false).onSuccess {
        // Passes false, so only node presentations are refreshed and the structure is left as it
        // is.
        myTreeModel.refresh(paths, false)
      }
    }
  }

  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      // The promise yields the first path the visitor accepts; null means no match, and nothing is
      // refreshed.
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { treePath ->
        if (treePath == null) return@onSuccess
        myTreeModel.refresh(listOf(treePath), structure)
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    // Drops the callback; callers that need the outcome use selectCB.
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    // Anything other than a ThinClientProjectViewNode, or a node with a null id, gets a cancelled
    // promise, so the onError branch and the file fallback handle it.
    val buffer = if (element is ThinClientProjectViewNode) element else null
    (buffer?.id?.let {
      select(it, requestFocus)
    } ?: Promises.cancelledPromise())
      .onSuccess {
        callback.setDone()
      }
      .onError {
        // Falls back to the select-in target when a file is given; without a file the callback is
        // rejected.
        if (file != null) {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { callback.setDone() }
            .onError { callback.setRejected() }
        }
        else callback.setRejected()
      }
    return callback
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    // The visitor looks for the node carrying this id in the binding's model.
    val visitor = ThinClientTreeVisitor(binding.model, id)
    // The lambda form builds the message only when debug logging is on.
    LOG.debug {
      "${decode(185651557, -185637334, 101902208405194L.toInt())}$id${decode(185651556, -185654867, 101902208405194L.toInt())}$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands the ancestors; selection and the optional focus request happen
    // only after the path resolves, and a null path leaves the selection unchanged.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path == null) return@onSuccess
      TreeUtil.selectPath(tree, path)
      if (!requestFocus) return@onSuccess
      tree.requestFocus()
    }
  }

  /**
   * Nodes that are not ThinClientProjectViewNode or have no virtual file are dropped, so the array
   * can be shorter than the selection.
   */
  private fun getSelectedVirtualFiles() : Array<VirtualFile> {
    return getSelectedNodes()
      .map { it as? ThinClientProjectViewNode }
      .map { it?.virtualFile }
      .filterNotNull()
      .toTypedArray()
  }

  private fun getSelectedNodes() : Array<AbstractTreeNode<*>> {
    // Collects the selected nodes as AbstractTreeNode and returns them as an array.
    val nodes = getSelectedNodes(AbstractTreeNode::class.java)
    return nodes.toTypedArray()
  }

  companion object {
    // Position masks used when unpacking the string table
    private val TABLE_MASKS = intArrayOf(117, 45, 125, 64, 51, 7, 86)

    // Key shift chosen by the first character of an encoded entry
    private val SHIFT_TABLE = intArrayOf(
      221, 7, 250, 118, 182, 116, 80, 16, 138, 134,
      192, 208, 41, 114, 224, 58, 252, 25, 232, 4,
      203, 121, 78, 200, 213, 227, 104, 95, 43, 126,
      30, 19, 17, 186, 171, 155, 177, 35, 206, 240,
      244, 74, 194, 151, 170, 14, 148, 137, 65, 196,
      8, 143, 167, 36, 217, 231, 84, 22, 64, 111,
      179, 56, 79, 159, 131, 18, 154, 112, 70, 139,
      253, 86, 239, 237, 21, 103, 230, 141, 10, 236,
      11, 181, 28, 226, 122, 161, 23, 251, 157, 102,
      241, 195, 135, 205, 48, 32, 152, 125, 101, 218,
      254, 40, 147, 183, 89, 69, 188, 108, 220, 199,
      173, 72, 15, 46, 247, 211, 13, 246, 45, 100,
      191, 185, 88, 109, 158, 120, 81, 60, 178, 119,
      113, 123, 162, 243, 31, 248, 128, 47, 197, 61,
      99, 222, 201, 67, 127, 180, 209, 169, 90, 77,
      172, 156, 229, 73, 153, 5, 216, 164, 39, 75,
      106, 204, 193, 144, 255, 82, 26, 98, 51, 44,
      190, 57, 160, 49, 124, 6, 245, 87, 37, 174,
      54, 85, 96, 184, 68, 62, 34, 105, 91, 219,
      1, 207, 132, 238, 187, 0, 166, 242, 233, 212,
      130, 136, 76, 3, 215, 228, 53, 142, 94, 165,
      63, 59, 149, 133, 12, 176, 52, 223, 210, 140,
      150, 129, 29, 235, 146, 225, 198, 175, 24, 38,
      33, 97, 93, 168, 55, 115, 27, 42, 145, 71,
      117, 163, 214, 2, 83, 92, 234, 249, 110, 20,
      189, 107, 202, 50, 66, 9
    )

    /**
     * Filled when the class is initialized; count advances once per chunk and gives the table slot
     * for each decoded chunk.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(25).also { table ->
      var count = 0
      // Each block is a run of length-prefixed chunks; the first chunk's length is given separately
      for ((block, firstLength, seed) in listOf(Triple("", 7, 19), Triple("", 4, 37))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = block.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // Each char is XORed with the block seed combined with a mask picked by the char's
            // position within its chunk, cycling every seven chars.
            chars[j] = (chars[j].code xor (seed xor TABLE_MASKS[j % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          start += length
          if (start >= block.length) break
          // The char right after a chunk gives the next chunk's length and is then skipped.
          length = block[start].code
          start++
        }
      }
    }

    /**
     * Cache parallel to encodedStrings; a slot stays null until decode first reads it.
     */
    private val decodedStrings = arrayOfNulls<String>(25)

    // Decodes an entry of the packed string table, caching the result
    private fun decode(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall inside the 25 slots or the array
      // access throws.
      val slot = (index xor seed xor 0xffffdfbd.toInt()) and 0xffff
      // A cached entry is returned without decoding again.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // SHIFT_TABLE has 256 entries, so any low byte of the first char indexes it.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Example: key xor seed = 0x1234 and shift 0x10 give evenKey 0x24 and oddKey 0x02; a low
      // byte of 0x05 with shift 0x20 gives -27, which wraps to 229.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys, so each decoded char depends on all
      // earlier chars of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // (k ushr 3) or (k shl 5) masked to 8 bits rotates right by three, so 0x24 becomes 0x84
          // before the decoded char is XORed in.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Interned and cached, so later calls for the same slot return this same instance.
      decodedStrings[slot] = result
      return result
    }
  }
}

/*
 * Publishes project-view data for one client session into a DataSink, reading the session and
 * current selection from the snapshot and keeping only the selected ProjectViewNode entries. From
 * those nodes it derives the IDE view, clipboard and delete providers, the selection, navigation,
 * file, PSI and module values. Cheap values are set at once, while heavier ones go through
 * sink.lazy and are computed only when asked for. Clipboard and delete providers depend on the
 * client's file write permission. Private helpers turn nodes into file-system PSI items, which
 * most keys share.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // If the session or the selection is missing or has another type, nothing is published at all.
    val session = snapshot[BackendDataKeys.PROJECT_SESSION] as? ClientProjectSession ?: return
    val projectViewSelection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] as? BackendProjectViewSelection ?: return

    // Selected project view nodes, or null if none of the selected nodes is a ProjectViewNode
    val selectedNodes = projectViewSelection.getNodes(session).mapNotNull { it as? ProjectViewNode<*> }.takeIf { it.isNotEmpty() }

    val project = session.project
    // The JPanel is only there to satisfy the constructor; the selection comes from the captured
    // nodes, so clipboard actions act on the project-view selection and not on a component.
    val copyDelegator = object : CopyPasteDelegator(project, JPanel()) {

      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
        // With no nodes, or with nodes that have no file-system items, this gives an empty array.
        return selectedNodes.dataSnapshotPsiItems()?.toTypedArray() ?: arrayOf()
      }
    }

    sink[LangDataKeys.IDE_VIEW] = BackendIdeView { selectedNodes.dataSnapshotPsiItems() }
    // Without write access the key gets null, so no copy, cut or paste provider is offered to this
    // client.
    sink[PlatformDataKeys.COPY_PROVIDER] = withCheckingPermissions(session) { copyDelegator.copyProvider }
    sink[PlatformDataKeys.CUT_PROVIDER] = withCheckingPermissions(session) { copyDelegator.cutProvider }
    sink[PlatformDataKeys.PASTE_PROVIDER] = withCheckingPermissions(session) { copyDelegator.pasteProvider }
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = withCheckingPermissions(session) {
      val psiItems = selectedNodes.dataSnapshotPsiItems() ?: emptyList()
      val moduleContexts = moduleContexts(session.project, psiItems.toTypedArray())
      val unloadedModules = getUnloadedModules(session.project, psiItems)
      // If any selected item is module content, or is a directory that is a content root of an
      // unloaded module, the module delete provider is used; otherwise plain element deletion is
      // used.
      return@withCheckingPermissions when {
        moduleContexts.isEmpty() && unloadedModules.isEmpty() -> BackendProjectViewDeleteElementProvider
        else -> ModuleDeleteProvider.getInstance()
      }
    }
    // singleOrNull gives null when two or more nodes are selected, so this key is filled only for
    // a single selection.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes?.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes?.toTypedArray()

    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) {
      selectedNodes?.toTypedArray()
    }

    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) {
      selectedNodes.dataSnapshotPsiItems()?.map { it.virtualFile }?.toTypedArray()
    }

    sink.lazy(CommonDataKeys.VIRTUAL_FILE) {
      selectedNodes.dataSnapshotPsiItems()?.firstOrNull()?.virtualFile
    }

    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) {
      selectedNodes?.mapNotNull { node -> node.value as? PsiElement }?.toTypedArray()
    }

    sink.lazy(LangDataKeys.PSI_ELEMENT) {
      selectedNodes?.firstNotNullOfOrNull { node -> node.value as? PsiElement }
    }

    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      val psiItems = selectedNodes.dataSnapshotPsiItems() ?: return@lazy null
      // Prefers the first selected directory. Otherwise it takes the directory containing the
      // first file: selecting only src/A.kt gives src.
      psiItems.filterIsInstance<PsiDirectory>().firstOrNull() ?: psiItems.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }

    sink.lazy(PlatformCoreDataKeys.MODULE) {
      val psiItems = selectedNodes.dataSnapshotPsiItems() ?: return@lazy null
      // A module is returned only when every item that has a module has the same one; items in two
      // modules give null.
      psiItems.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }.distinct().singleOrNull()
    }

    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      selectedNodes?.singleOrNull()?.let { moduleContext(session.project, it.value) }
    }

    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      moduleContexts(session.project, selectedNodes?.mapNotNull { it.value }?.toTypedArray() ?: arrayOf()).toTypedArray()
    }

    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      selectedNodes?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
    }
  }

  /**
   * The getter runs only after the permission check passes, so without write access no provider is
   * even built.
   */
  private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T): T? {
    val permissionsManager = ClientPermissionManager.getInstance(session)
    if (!permissionsManager.hasFileWriteAccess()) {
      return null
    }

    return getter.invoke()
  }

  private fun getUnloadedModules(project: Project, psiItems: List<PsiFileSystemItem>): List<UnloadedModuleDescription> {
    // Only directories are checked. A directory that is not the content root of an unloaded module
    // is dropped.
    return psiItems.filterIsInstance<PsiDirectory>()
      .mapNotNull { psiDir ->
        val unloadedModuleName = ProjectRootsUtil.findUnloadedModuleByContentRoot(psiDir.virtualFile, project) ?: return@mapNotNull null
        ModuleManager.getInstance(project).getUnloadedModuleDescription(unloadedModuleName)
      }
  }

  private fun List<ProjectViewNode<*>>?.dataSnapshotPsiItems(): List<PsiFileSystemItem>? {
    if (this == null) return null
    val psiItems = mapNotNull { it.findPsiFileSystemItem() }
    // An empty result becomes null, so callers treat no file items the same as no selection.
    return psiItems.takeIf { it.isNotEmpty() }
  }

  /**
   * Tries the value as a file-system item, then the containing file of a PSI value, then the
   * node's virtual file. The inner return exits the function, so a PSI value without a containing
   * file gives null without trying the virtual file.
   */
  private fun AbstractTreeNode<*>.findPsiFileSystemItem(): PsiFileSystemItem? {
    return value as? PsiFileSystemItem
           ?: (value as? PsiElement)?.let { return it.containingFile }
           ?: (this@findPsiFileSystemItem as? ProjectViewNode<*>)?.run {
             val file = virtualFile ?: return null
             PsiUtilCore.findFileSystemItem(project, file)
           }
  }
}

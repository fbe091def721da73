package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.tree.TreeModel

/**
 * The tree of a backend-driven pane; it offers its project and selected nodes to actions.
 */
class ThinClientProjectViewTree(private val project: Project, model: TreeModel) : JTree(model), UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    sink[CommonDataKeys.PROJECT] = project
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectionPaths?.map { it.lastPathComponent }?.toTypedArray()
  }
}

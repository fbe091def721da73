package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

internal val LOG: Logger = Logger.getInstance(ThinClientProjectViewPane::class.java)

/** The backend ids of the nodes selected where [e] happened. */
internal fun getNavigatableIDs(e: AnActionEvent): List<Int> =
  e.getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().filterIsInstance<ThinClientProjectViewNode>().mapNotNull { it.id }

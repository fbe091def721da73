package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.application.runWriteAction

/** Deletes the PSI elements selected in a client's project view. */
object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun deleteElement(dataContext: DataContext) {
    val elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext) ?: return
    runWriteAction { elements.filter { it.isValid }.forEach { it.delete() } }
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean =
    LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext)?.any { it.isValid } == true
}

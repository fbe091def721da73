// Stand-in for the host's breadcrumbs collectors: the editor's breadcrumbs bar asks each registered one for the crumbs at the caret.
package com.intellij.xml.breadcrumbs

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.ui.components.breadcrumbs.Crumb

abstract class FileBreadcrumbsCollector {
  abstract fun handlesEditor(editor: Editor): Boolean

  /** Calls [changesHandler] whenever the crumbs of [editor] may have changed, until [disposable] is disposed. */
  abstract fun watchForChanges(editor: Editor, disposable: Disposable, changesHandler: Runnable)

  abstract fun computeCrumbs(editor: Editor, offset: Int): Iterable<Crumb>

  companion object {
    val EP_NAME: ExtensionPointName<FileBreadcrumbsCollector> = ExtensionPointName("com.intellij.fileBreadcrumbsCollector")

    fun findCollector(editor: Editor): FileBreadcrumbsCollector? = EP_NAME.extensionList.firstOrNull { it.handlesEditor(editor) }
  }
}

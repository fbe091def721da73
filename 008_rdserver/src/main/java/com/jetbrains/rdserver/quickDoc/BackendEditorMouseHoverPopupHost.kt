package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.EditorDocumentationTargetProvider
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiFile
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

internal val logger: Logger = Logger.getInstance(BackendEditorMouseHoverPopupHost::class.java)

/** Answers a client's requests for quick documentation and hover tooltips in its editors. */
class BackendEditorMouseHoverPopupHost(val session: ClientProjectSession) {
  val project: Project get() = session.project

  init {
    EndpointSubscriber(this).subscribe()
  }

  private fun targetAt(editor: Editor, offset: Int): DocumentationTarget? =
    EditorDocumentationTargetProvider.EP_NAME.getExtensions(project).firstNotNullOfOrNull { it.documentationTargets(editor, offset).firstOrNull() }

  /** A documentation session for the target at [position] of [editor], with the target's documentation; its links lead on. */
  fun getQuickDocSession(editor: Editor, editorId: TextControlId, position: Int): QuickDocSession? {
    val target = targetAt(editor, position) ?: return null
    val pointer = target.createPointer()
    val initialInfo = runBlocking { ElementInfoWork(this@BackendEditorMouseHoverPopupHost, pointer, target).run(this) }
    val quickDocSession = QuickDocSession(initialInfo)
    quickDocSession.fetchInfoByLink.set { lifetime, url ->
      val task = RdTask<QuickDocElementInfo?>()
      lifetime.launch { task.set(QuickDocSessionWork(pointer, url, this@BackendEditorMouseHoverPopupHost).run()) }
      task
    }
    return quickDocSession
  }

  /** The short documentation of the target at [offset] of [editor], which shows [file]. */
  fun getHoverTooltip(editor: Editor, file: PsiFile, offset: Int): HoverTooltip? {
    val target = targetAt(editor, offset) ?: return null
    return target.computeDocumentationHint()?.let(::HoverTooltip)
  }

  /** The documentation of the target [targetPointer] leads to, shown as [presentation]. */
  suspend fun computeQuickDocElementInfo(scope: CoroutineScope, targetPointer: Pointer<out DocumentationTarget>,
                                         presentation: TargetPresentation): QuickDocElementInfo? {
    val target = targetPointer.dereference() ?: return null
    var result = target.computeDocumentation()
    while (result is DocumentationResult.AsyncDocumentation) result = result.supplier()
    val html = (result as? DocumentationResult.Documentation)?.html ?: return null
    return QuickDocElementInfo(presentation.getLocationText() ?: presentation.getPresentableText(), null, html)
  }
}

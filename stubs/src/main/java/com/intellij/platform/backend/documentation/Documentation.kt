// Stand-in for the host's quick documentation: registered providers give the targets at an editor offset; a target computes its HTML.
package com.intellij.platform.backend.documentation

import com.intellij.model.Pointer
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ProjectExtensionPointName
import com.intellij.platform.backend.presentation.TargetPresentation

interface DocumentationTarget {
  fun createPointer(): Pointer<out DocumentationTarget>

  fun computePresentation(): TargetPresentation

  fun computeDocumentation(): DocumentationResult?

  /** A short form of the documentation, for hover tooltips. */
  fun computeDocumentationHint(): String? = null
}

sealed class DocumentationResult {
  class Documentation(val html: String) : DocumentationResult()

  class AsyncDocumentation(val supplier: suspend () -> DocumentationResult?) : DocumentationResult()

  companion object {
    fun documentation(html: String): DocumentationResult = Documentation(html)

    fun asyncDocumentation(supplier: suspend () -> DocumentationResult?): DocumentationResult = AsyncDocumentation(supplier)
  }
}

class LinkResolveResult private constructor(val target: DocumentationTarget) {
  companion object {
    fun resolvedTarget(target: DocumentationTarget): LinkResolveResult = LinkResolveResult(target)
  }
}

/** A project-level extension: the documentation targets at [offset] of [editor]. */
interface EditorDocumentationTargetProvider {
  fun documentationTargets(editor: Editor, offset: Int): List<DocumentationTarget>

  companion object {
    val EP_NAME: ProjectExtensionPointName<EditorDocumentationTargetProvider> =
      ProjectExtensionPointName("com.intellij.platform.backend.documentation.editorTargetProvider")
  }
}

package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.EditorDocumentationTargetProvider
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdclient.document.getTextControlModel

/**
 * Quick documentation in editors bound to a backend text control: the backend computes it in a session of its own.
 */
class ThinClientEditorDocumentationTargetProvider(val project: Project) : EditorDocumentationTargetProvider {
  private val sessionLifetimes = SequentialLifetimes(project.lifetime)

  /** The lifetime of a new documentation session; it ends the previous session's. */
  val nextLifetime: Lifetime get() = sessionLifetimes.next()

  override fun documentationTargets(editor: Editor, offset: Int): List<DocumentationTarget> {
    val editorId = editor.getTextControlModel()?.id ?: return emptyList()
    return listOf(ThinClientDocumentationTarget(this, editorId, offset))
  }
}

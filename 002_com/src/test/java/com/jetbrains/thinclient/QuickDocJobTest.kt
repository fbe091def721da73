package com.jetbrains.thinclient

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.EditorDocumentationTargetProvider
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.getQuickDocHostModel
import com.jetbrains.rdclient.client.FRONTEND_PROJECT_SESSION_KEY
import com.jetbrains.rdclient.client.FrontendProjectSession
import com.jetbrains.rdclient.document.TEXT_CONTROL_MODEL
import com.jetbrains.thinclient.quickDoc.ThinClientDocumentationTarget
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class QuickDocJobTest {
  @Test
  fun `quick documentation comes from a backend session, and links open new targets`(@TempDir dir: Path) = runBlocking {
    val app = ApplicationImpl.boot()
    try {
      val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())
      val protocol = Protocol("backend")
      project.putUserData(FRONTEND_PROJECT_SESSION_KEY, FrontendProjectSession(project, protocol))
      getQuickDocHostModel(protocol).startQuickDocSession.set { _, request ->
        val session = QuickDocSession(QuickDocElementInfo("Main.kt", null, "<b>main</b> at ${request.offset}"))
        session.fetchInfoByLink.set { _, link -> RdTask.fromResult(QuickDocElementInfo(null, null, "<i>$link</i>")) }
        RdTask.fromResult(session)
      }
      val editor = EditorImpl(project).apply { putUserData(TEXT_CONTROL_MODEL, TextControlModel(TextControlId("Main.kt", 1))) }

      val target = EditorDocumentationTargetProvider.EP_NAME.getExtensions(project).single().documentationTargets(editor, 7).single()
      assertEquals("<b>main</b> at 7", html(target.computeDocumentation()))
      assertEquals("Main.kt", target.computePresentation().getLocationText())

      val linked = (target as ThinClientDocumentationTarget).resolveLink("psi_element://Other")!!.target
      assertEquals("<i>psi_element://Other</i>", html(linked.computeDocumentation()))
    }
    finally {
      Disposer.dispose(app)
    }
  }

  private suspend fun html(result: DocumentationResult?): String? =
    ((result as DocumentationResult.AsyncDocumentation).supplier() as DocumentationResult.Documentation?)?.html
}

package com.jetbrains.thinclient

import com.intellij.ide.rpc.BIND_TO_BACKEND
import com.intellij.notification.Notification
import com.intellij.notification.Notifications
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.xml.breadcrumbs.FileBreadcrumbsCollector
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.ide.model.CrumbModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.TEXT_CONTROL_MODEL
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.io.TempDir
import java.awt.EventQueue
import java.awt.event.ActionEvent
import java.nio.file.Path
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class EditorJobsTest {
  private lateinit var app: ApplicationImpl
  private lateinit var project: Project

  @BeforeAll
  fun boot(@TempDir dir: Path) {
    app = ApplicationImpl.boot()
    project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())
  }

  @AfterAll
  fun shutdown() = Disposer.dispose(app)

  @Test
  fun `an editor is bound to the backend only when it was opened for a backend document`() {
    val editor = EditorImpl(project)
    assertFalse(FrontendTextControlBindingPolicy.shouldBind(editor))
    editor.putUserData(BIND_TO_BACKEND, true)
    assertTrue(FrontendTextControlBindingPolicy.shouldBind(editor))
  }

  @Test
  fun `opening a project after a config import shows the imported-configs notice`(@TempDir dir: Path) {
    val notices = ArrayBlockingQueue<Notification>(1)
    ConfigImportHelper.importedFrom = dir.resolve("old-config")
    try {
      EventQueue.invokeAndWait {
        val opened = ProjectManager.getInstance().loadAndOpenProject(dir.toString())
        opened.messageBus.connect().subscribe(Notifications.TOPIC, object : Notifications {
          override fun notify(notification: Notification) {
            notices.add(notification)
          }
        })
      }
      val notice = notices.poll(10, TimeUnit.SECONDS)!!
      assertEquals("ThinClientImportedConfigs", notice.groupId)
      assertEquals("Settings imported", notice.title)
      assertEquals("The settings were imported from ${dir.resolve("old-config")}", notice.content)
    }
    finally {
      ConfigImportHelper.importedFrom = null
    }
  }

  @Test
  fun `breadcrumbs come from the session the backend fills, and their actions run on the backend`() {
    val model = TextControlModel(TextControlId("file.txt", 1))
    val editor = EditorImpl(project).apply { putUserData(TEXT_CONTROL_MODEL, model) }
    val action = CrumbAction("Show usages")
    val performed = mutableListOf<CrumbActionEvent>()
    action.actionExecute.set { _, event -> performed.add(event); RdTask.fromResult(Unit) }
    // the backend answers each crumbs session with the crumbs at its offset
    model.crumbsSession.advise(Lifetime.eternal) { session ->
      session?.crumbs?.add(CrumbModel("crumb at ${session.offset}", null, listOf(action)))
    }

    val collector = FileBreadcrumbsCollector.findCollector(editor)!!
    val crumbs = collector.computeCrumbs(editor, 42).toList()
    assertEquals(listOf("crumb at 42"), crumbs.map { it.text })

    crumbs.single().contextActions.single().actionPerformed(ActionEvent(this, ActionEvent.ACTION_PERFORMED, "usages"))
    assertEquals(listOf("usages"), performed.map { it.command })
  }
}

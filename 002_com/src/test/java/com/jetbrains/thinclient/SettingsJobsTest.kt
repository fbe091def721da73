package com.jetbrains.thinclient

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.thinclient.settings.RestartOnUiChangeManager
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SettingsJobsTest {
  private lateinit var app: ApplicationImpl

  @BeforeAll
  fun boot() {
    app = ApplicationImpl.boot()
  }

  @AfterAll
  fun shutdown() = Disposer.dispose(app)

  @Test
  fun `settings items are kept in the frontend storage, apart for each project`(@TempDir dir: Path) {
    val controller = DelegatedSettingsController.EP_NAME.extensionList.single()
    assertTrue(controller.setItem("editor.tabs", "4"))
    assertEquals("4", controller.getItem("editor.tabs"))

    val projectController = controller.createChild(ProjectManager.getInstance().loadAndOpenProject(dir.toString()))!!
    assertNull(projectController.getItem("editor.tabs"))
    projectController.setItem("editor.tabs", "2")
    assertEquals("4", controller.getItem("editor.tabs"))
    assertEquals("2", projectController.getItem("editor.tabs"))
  }

  @Test
  fun `the restart-on-UI-change option is one application-wide flag`() {
    val manager = RestartOnUiChangeManager.getInstance()
    assertTrue(manager.showRestartDialogOption)
    manager.setShowRestartDialog(false)
    assertSame(manager, RestartOnUiChangeManager.getInstance())
    assertFalse(RestartOnUiChangeManager.getInstance().showRestartDialogOption)
  }
}

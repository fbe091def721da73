package com.jetbrains.thinclient.projectView

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.rd.ide.model.ProjectViewNavigateRequest
import com.jetbrains.rd.ide.model.ProjectViewPaneModel
import com.jetbrains.rd.ide.model.projectViewModel
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.FRONTEND_PROJECT_SESSION_KEY

/**
 * One pane of the backend's project view, shown as a tab of the client's project view while [lifetime] lasts.
 */
class ThinClientProjectViewPaneBinding(val project: Project, val model: ProjectViewPaneModel, val lifetime: Lifetime) {
  fun navigate(ids: List<Int>, requestFocus: Boolean, openInRightSplit: Boolean = false) {
    if (ids.isEmpty()) return
    model.navigate.fire(ProjectViewNavigateRequest(ids, requestFocus, openInRightSplit))
  }

  /** Adds a pane to the project view for each pane the backend offers, and removes it when the backend drops it. */
  internal class Starter : ProjectActivity {
    override suspend fun execute(project: Project) {
      val protocol = project.getUserData(FRONTEND_PROJECT_SESSION_KEY)?.protocol ?: return
      protocol.projectViewModel.panes.view(project.lifetime) { paneLifetime, _, paneModel ->
        val pane = ThinClientProjectViewPane(ThinClientProjectViewPaneBinding(project, paneModel, paneLifetime))
        ProjectView.getInstance(project).addProjectPane(pane)
        paneLifetime.onTermination { ProjectView.getInstance(project).removeProjectPane(pane) }
      }
    }
  }
}

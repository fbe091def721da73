// Stand-in for the host's project view: the panes (tabs) of one project, each added and removed by the code that makes it.
package com.intellij.ide.projectView

import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class ProjectView {
  val panes: MutableList<AbstractProjectViewPane> = CopyOnWriteArrayList()

  fun addProjectPane(pane: AbstractProjectViewPane) {
    panes.add(pane)
  }

  fun removeProjectPane(pane: AbstractProjectViewPane) {
    panes.remove(pane)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProjectView = project.service()
  }
}

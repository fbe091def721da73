// Stand-in for the host's projects and project manager: a project is a component manager for a base directory.
package com.intellij.openapi.project

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.launch
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

interface Project : ComponentManager {
  val name: String
  val basePath: String?
}

@Service
open class ProjectManager {
  private val projects = CopyOnWriteArrayList<Project>()

  /** The project that holds defaults; it has no base directory. */
  val defaultProject: Project by lazy { ProjectImpl("Default", null) }

  val openProjects: Array<Project> get() = projects.toTypedArray()

  /** Opens the project in directory [filePath], or returns it when it is open already; then runs the post-startup activities. */
  fun loadAndOpenProject(filePath: String): Project {
    val basePath = Path.of(filePath).toAbsolutePath().normalize().toString()
    projects.firstOrNull { it.basePath == basePath }?.let { return it }
    val project = ProjectImpl(Path.of(basePath).fileName?.toString() ?: basePath, basePath)
    projects.add(project)
    Disposer.register(project) { projects.remove(project) }
    project.coroutineScope.launch { ProjectActivity.POST_STARTUP_ACTIVITY.extensionList.forEach { it.execute(project) } }
    return project
  }

  companion object {
    @JvmStatic
    fun getInstance(): ProjectManager = ApplicationManager.getApplication().service()
  }
}

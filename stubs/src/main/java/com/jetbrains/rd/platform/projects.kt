// Stand-in for the rd platform's project ids: a project is named over the protocol by its name, or by an id made from its location.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

fun String.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.name == this }

fun Project.getRdProjectId(): RdProjectId = RdProjectId(basePath ?: name)

/** The open project with this id, if any. */
fun RdProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.getRdProjectId() == this }

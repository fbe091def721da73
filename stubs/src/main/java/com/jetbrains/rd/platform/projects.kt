// Stand-in for the rd platform's project ids: a project is named by its name over the protocol.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

fun String.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.name == this }

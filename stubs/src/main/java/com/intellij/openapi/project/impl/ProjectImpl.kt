// Stand-in for the host's project: project services and listeners from the plug-in descriptors.
package com.intellij.openapi.project.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.serviceContainer.ComponentManagerImpl

class ProjectImpl(override val name: String, override val basePath: String?) : ComponentManagerImpl(Service.Level.PROJECT), Project {
  override fun toString(): String = "Project '$name' ($basePath)"
}

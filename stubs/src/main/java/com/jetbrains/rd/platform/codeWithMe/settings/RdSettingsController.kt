// Stand-in for the rd platform's settings controller over a storage service of the application or of a project.
package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController

interface RdSettingsStorageService {
  fun getValue(key: String): String?

  fun setValue(key: String, value: String?)
}

abstract class RdSettingsController(project: Project?) : DelegatedSettingsController {
  /** The project whose settings this controller keeps, or the application. */
  val componentManager: ComponentManager = project ?: ApplicationManager.getApplication()

  abstract val storageService: RdSettingsStorageService

  abstract fun createProjectController(project: Project): DelegatedSettingsController

  override fun getItem(key: String): String? = storageService.getValue(key)

  override fun setItem(key: String, value: String?): Boolean {
    storageService.setValue(key, value)
    return true
  }

  override fun createChild(container: ComponentManager): DelegatedSettingsController? = (container as? Project)?.let(::createProjectController)
}

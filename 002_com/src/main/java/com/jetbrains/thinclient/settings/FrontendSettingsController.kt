/*
 * Frontend settings controller that backs its storage with the frontend settings storage service
 * and builds a controller of the same class for each project.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

internal class FrontendSettingsController(project: Project? = null) :
  RdSettingsController(project) {

  override val storageService: FrontendSettingsStorageService
    get() {
      // Looks the service up on every access, and throws a service-not-found error instead of
      // returning null when it is missing.
      return componentManager.getService(FrontendSettingsStorageService::class.java) ?: throw serviceNotFoundError(componentManager, FrontendSettingsStorageService::class.java)
    }

  /**
   * Each project gets a new instance constructed with that project.
   */
  override fun createProjectController(project: Project): DelegatedSettingsController = 
    FrontendSettingsController(project)
}

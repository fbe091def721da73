/*
 * Application-level service that holds a single flag saying whether a restart dialog should be
 * shown after a UI change; callers get the one instance through getInstance and then read or set
 * the flag.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
internal class RestartOnUiChangeManager : LifetimedService() {
  val showRestartDialogOption: Boolean
    get() = showRestartDialog

  fun setShowRestartDialog(shouldRestart: Boolean) { showRestartDialog = shouldRestart }

  companion object {
    fun getInstance(): RestartOnUiChangeManager {
      // Throws rather than returning null if the service is not registered.
      return application.getService(
        RestartOnUiChangeManager::class.java) ?: throw serviceNotFoundError(application,
                                                                            RestartOnUiChangeManager::class.java)
    }
  }

  /**
   * Starts as true whenever the service instance is created.
   */
  private var showRestartDialog: Boolean = true
}

// Stand-in for the host's "restart required" dialog; the stand-in has no windows, so the dialog is logged.
package com.intellij.util.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger

interface RestartDialog {
  fun showRestartRequired()

  companion object {
    @JvmStatic
    fun getInstance(): RestartDialog = ApplicationManager.getApplication().service()
  }
}

object RestartDialogImpl : RestartDialog {
  /** How many times the local dialog was shown. */
  @Volatile
  var shownCount: Int = 0
    private set

  override fun showRestartRequired() {
    shownCount++
    Logger.getInstance(RestartDialogImpl::class.java).info("A restart is required to apply the changes")
  }
}

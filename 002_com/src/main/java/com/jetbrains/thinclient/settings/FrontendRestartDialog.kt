/*
 * Decides how the frontend asks for a restart: a guest, or a frontend with no app session, shows
 * the standard local dialog, while a frontend with a session sends a restart request to the
 * backend over that session's protocol.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = logger<FrontendRestartDialog>()

internal class FrontendRestartDialog : RestartDialog {

  override fun showRestartRequired() {
    // A guest shows the restart dialog locally; otherwise the backend is asked to restart
    if (FrontendProcessInfo.isGuest()) {
      RestartDialogImpl.showRestartRequired()
      return
    }
    // With no app session there is no protocol to reach the backend, so the error is logged and
    // the local dialog is used instead.
    val appSession = getFrontendAppSessionOrNull()
    if (appSession == null) {
      logger.error("")
      return RestartDialogImpl.showRestartRequired()
    }
    else {
      ThinClientPluginSyncProtocolHelper.requestBackendRestart(appSession.getProtocol(), true)
    }
  }

}

package com.jetbrains.thinclient.pluginsSync

import com.jetbrains.codeWithMe.model.pluginsSyncModel
import com.jetbrains.rd.framework.IProtocol

/**
 * Requests to the backend about the plug-ins the client and the backend share.
 */
object ThinClientPluginSyncProtocolHelper {
  /** Asks the backend to restart (at once when [restartNow], else it offers the restart to its user). */
  fun requestBackendRestart(protocol: IProtocol, restartNow: Boolean) {
    protocol.pluginsSyncModel.restartBackend.fire(restartNow)
  }
}

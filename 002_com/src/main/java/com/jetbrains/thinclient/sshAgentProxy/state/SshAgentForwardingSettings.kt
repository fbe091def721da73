package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/**
 * The client's SSH agent forwarding settings; a change of [forwardingEnabled] is published to the listeners.
 */
@Service(Service.Level.APP)
class SshAgentForwardingSettings {
  @Volatile
  var forwardingEnabled: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      application.messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).forwardingEnabledChanged(value)
    }

  @Volatile
  var lastDialogAuthState: AuthDialogState? = null

  /** The parameters found for this machine, if any. */
  @Volatile
  var connectionParams: ConnectionParams? = null

  /** The parameters the user allowed for the rest of this session. */
  @Volatile
  var currentSessionParams: ConnectionParams? = null

  companion object {
    val instance: SshAgentForwardingSettings get() = service()
  }
}

package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the user whether (and how) a backend process may use the client's SSH agent; starts from the choices of [state].
 */
class SshAuthRequestDialog(
  @Suppress("unused") private val coroutineScope: CoroutineScope,
  private val state: AuthDialogState,
  private val requesterProcess: SshRequesterProcessInfo,
) {
  private val dialog = DialogWrapper()
  private var accessType = state.accessType
  private var connectionParams = state.connectionParams

  /** Shows the dialog until the user closes it; returns its exit code. */
  fun show(): Int {
    dialog.setTitle(PlatformFrontendSplitBundle.message("ssh.agent.request.dialog.title", requesterProcess.commandLine))
    dialog.setModal(true)
    dialog.show()
    return dialog.exitCode
  }

  fun applyChangesToState() {
    state.accessType = accessType
    state.connectionParams = connectionParams
  }
}

/*
 * Relays user changes from a connection to its progress dialog and ignores connection responses.
 * Each change launches a coroutine in the dialog's own scope that maps both user models and hands
 * the pair to the dialog in one call.
 */
package com.intellij.cwm.connect

import com.intellij.cwm.connect.base.ConnectionListener
import com.intellij.cwm.client.users.UserInfoMapper
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.UserModel
import kotlinx.coroutines.launch

internal class DialogListener(private val dialog: CWMConnectionProgressDialog) : ConnectionListener {

  override fun onResponse(response: ConnectionResponse) {}

  override fun onUsersChanged(local: UserModel?, remote: UserModel?) {
    // Runs in any modality so the dialog is updated even while a modal window is shown
    dialog.cs.launch(ModalityState.any().asContextElement()) {
      // A null model stays null and skips the mapper, so consumeUserInfos must accept null for
      // either side.
      val localUser = local?.let { UserInfoMapper.map(it) }
      val remoteUser = remote?.let { UserInfoMapper.map(it) }

      dialog.consumeUserInfos(localUser, remoteUser)
    }
  }
}

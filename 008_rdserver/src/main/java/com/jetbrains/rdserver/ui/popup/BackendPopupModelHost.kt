package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceNotFoundError
import com.jetbrains.rd.ide.model.BeUiModel
import com.jetbrains.rdserver.core.protocol

/** The balloons and popups shown to one client; they end with the client's session. */
class BackendPopupModelHost(private val session: ClientAppSession) : Disposable {
  val uiModel: BeUiModel get() = session.protocol.getOrCreateExtension(BeUiModel::class) { BeUiModel() }

  override fun dispose() {
    uiModel.beBalloons.clear()
    uiModel.bePopups.clear()
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendPopupModelHost =
      session.getService(BackendPopupModelHost::class.java) ?: throw serviceNotFoundError(session, BackendPopupModelHost::class.java)
  }
}

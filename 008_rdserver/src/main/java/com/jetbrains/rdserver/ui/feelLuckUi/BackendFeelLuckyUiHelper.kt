package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceNotFoundError

/** Lets a client's code make the host's own component popups, for a while, instead of popups the client draws. */
class BackendFeelLuckyUiHelper(private val session: ClientAppSession) {
  private val allowed = ThreadLocal.withInitial { 0 }

  /** Whether component popups are allowed on this thread now. */
  val isComponentPopupAllowed: Boolean get() = allowed.get() > 0

  fun <T> allowComponentPopup(action: () -> T): T {
    allowed.set(allowed.get() + 1)
    try {
      return action()
    }
    finally {
      allowed.set(allowed.get() - 1)
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper =
      session.getService(BackendFeelLuckyUiHelper::class.java) ?: throw serviceNotFoundError(session, BackendFeelLuckyUiHelper::class.java)
  }
}

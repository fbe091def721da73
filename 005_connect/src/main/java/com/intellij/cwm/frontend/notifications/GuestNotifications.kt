package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.ui.Messages

/** The dialogs a guest sees when its session ends; each calls its onClose once closed. */
object GuestNotifications {
  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) = show("guest.limit.reached", null, onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) = show("no.retries.left", null, onClose)

  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) = show("session.not.found", message, onClose)

  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) = show("connection.declined", message, onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) = show("free.session.ended", null, onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) = show("kicked.by.host", null, onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)? = null) = show("session.ended.by.host", message, onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)? = null) = show("host.exiting", message, onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) = show("connection.error", message, onClose)

  private fun show(key: String, message: String?, onClose: (() -> Unit)?) {
    Messages.showErrorDialog(message ?: CodeWithMeCommonBundle.message("guest.dialog.$key.text"),
                             CodeWithMeCommonBundle.message("guest.dialog.$key.title"))
    onClose?.invoke()
  }
}

package com.intellij.cwm.connect.base

import com.intellij.platform.frontend.split.FrontendProcessInfo

/** Whether this client joined someone else's session as a guest, and whether the end of its session was handled. */
object GuestMode {
  val isEnabled: Boolean get() = FrontendProcessInfo.isGuest()

  /** Set by code that handled the end of the session itself. */
  @Volatile
  var isHandled: Boolean = false
}

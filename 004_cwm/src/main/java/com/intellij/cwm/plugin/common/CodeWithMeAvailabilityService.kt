package com.intellij.cwm.plugin.common

import com.intellij.platform.frontend.split.FrontendProcessInfo

/** Whether this process can host collaboration sessions: any process but a guest's. */
object CodeWithMeAvailabilityService {
  fun isAvailable(): Boolean = !FrontendProcessInfo.isGuest()
}

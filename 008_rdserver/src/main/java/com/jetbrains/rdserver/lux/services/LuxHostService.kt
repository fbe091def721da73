package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.service

/**
 * The host side of the remote UI: keeps the welcome frame hidden while clients are served without a project.
 */
class LuxHostService {
  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFrameShowingPostponed = true
  }

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = service()
  }
}

package com.jetbrains.rdserver.links

import com.intellij.openapi.components.service

/**
 * Holds the links that clients can use to reach this host when a direct connection fails.
 */
class HostLinksService {
  @Volatile
  var fallbackClientLink: String? = null
    private set

  @Volatile
  var fallbackGatewayLink: String? = null
    private set

  fun setFallbackLinks(clientLink: String, gatewayLink: String) {
    fallbackClientLink = clientLink
    fallbackGatewayLink = gatewayLink
  }

  companion object {
    @JvmStatic
    fun getInstance(): HostLinksService = service()
  }
}

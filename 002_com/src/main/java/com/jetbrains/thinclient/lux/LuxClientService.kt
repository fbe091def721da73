package com.jetbrains.thinclient.lux

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.N.o.N

/**
 * The client's side of lux: the wire statistics of the connection, when they are gathered.
 */
@Service
class LuxClientService {
  @Volatile
  var wireStats: N? = null

  companion object {
    fun getInstance(): LuxClientService = service()
  }
}

package com.jetbrains.thinclient.connection.state

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.r.w

/**
 * The client's connection state: the tracker of the connection being started.
 */
@Service
class ConnectionStates {
  fun connectionStarter(): w.N = w.N.r()

  companion object {
    fun getInstance(): ConnectionStates = service()
  }
}

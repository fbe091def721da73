package com.intellij.platform.split.connection.impl.state.status

/** How the start of a session ended. */
enum class ConnectionStatus {
  CONNECTED,
  DECLINED,
  FAILED,
}

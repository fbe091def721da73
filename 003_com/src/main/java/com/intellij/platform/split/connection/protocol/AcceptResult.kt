package com.intellij.platform.split.connection.protocol

/** The host's answer to a client that asked to connect. */
enum class AcceptResult {
  ACCEPTED,
  DECLINED,
  USER_DECLINED,
  GUEST_LIMIT_REACHED,
  PASSWORD_REQUIRED,
}

package com.jetbrains.thinclient.connection

/** Why a client's connection ended, with the exit code the client process ends with. */
enum class ConnectionCode(val exitCode: Int) {
  ERROR(1),
  WIRE_BREAK(2),
  HOST_EXIT(3),
  APPLICATION_CLOSED(4),
  CONNECTION_DECLINED(5),
  GUEST_LIMIT_REACHED(6),
  LIMIT_REACHED_NO_TRIES_LEFT(7),
  NO_RETRIES_LEFT(8),
  UNKNOWN_ID(9),
  FREE_SESSION_ENDED(10),
  OTHER_CONTROLLER_LAUNCHED(11),
  FROZEN_CLIENT(12),
  HOST_FROZEN(13),
  SPLIT_CONFIGS_CHANGED(14),
  ERROR_DUE_TO_CHANGING_HOST(15),
}

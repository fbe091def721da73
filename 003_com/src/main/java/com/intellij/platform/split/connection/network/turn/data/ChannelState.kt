package com.intellij.platform.split.connection.network.turn.data

/** The state of a TURN channel binding: ACTIVE once the server confirmed the ChannelBind. */
enum class ChannelState {
  ACTIVE,
}

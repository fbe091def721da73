/*
 * Hands the message to the TURN client to activate its allocation, then returns the same message
 * object unchanged.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.message.Message

internal class TurnClientAllocateWithAuthRequest(
  private val turnClient: TurnClient,
) {
  suspend operator fun invoke(message: Message): Message {
    turnClient.activateAllocationFromSuccessResponse(message)
    return message
  }
}

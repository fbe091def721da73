package com.intellij.platform.split.connection.network.turn.message.request

import com.intellij.openapi.diagnostic.Logger
import org.ice4j.message.Message
import org.ice4j.stack.TransactionID

/** Makes STUN and TURN requests ready to encode: each gets a new transaction id, which [create]'s factory is given to build with. */
object TurnRequestCreator {
  private val logger = Logger.getInstance(TurnRequestCreator::class.java)

  fun create(label: String, factory: (ByteArray) -> Message): Message {
    val transactionId = TransactionID.createNewTransactionID().bytes
    val request = factory(transactionId)
    request.transactionID = transactionId
    if (logger.isTraceEnabled) logger.trace("$label: ${TransactionID.toString(request.transactionID)}")
    return request
  }
}

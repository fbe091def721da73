package com.intellij.platform.split.connection.protocol

/** An event of a connection's confirmation: accepted, declined, or any other that ends the connection. */
interface ConfirmationEvent

data object AcceptedEvent : ConfirmationEvent

data object DeclinedEvent : ConfirmationEvent

package com.intellij.platform.split.connection.network.turn

/** A TURN request failed: an error response, a missing attribute or no answer. */
class TurnError(message: String, cause: Throwable? = null) : Exception(message, cause)

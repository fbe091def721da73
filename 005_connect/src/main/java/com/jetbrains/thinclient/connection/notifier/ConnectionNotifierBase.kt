package com.jetbrains.thinclient.connection.notifier

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import kotlinx.coroutines.CoroutineScope

/** Tells the user what became of the client's connection: each state it reaches goes through [processState]. */
abstract class ConnectionNotifierBase(protected val scope: CoroutineScope) {
  protected abstract suspend fun handleState(state: ConnectionStateKind)

  suspend fun processState(state: ConnectionStateKind) = handleState(state)

  /** The code that [exitCode] stands for; an unknown one is an error. */
  protected fun connectionCodeOf(exitCode: Int): ConnectionCode =
    ConnectionCode.entries.firstOrNull { it.exitCode == exitCode } ?: ConnectionCode.ERROR
}

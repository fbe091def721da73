package com.jetbrains.thinclient.connection2

import com.jetbrains.thinclient.link.ConnectionFlowArguments

/** What connecting for a link came to: a session to follow, or a final result. */
sealed interface ConnectionResult

/** The link was handled in full; there is no session to follow. */
object ReadyResult : ConnectionResult

class FailedResult(val error: Throwable) : ConnectionResult

/** The backend runs another build than this client. */
class VersionMismatch(val localBuild: String, val remoteBuild: String) : ConnectionResult

/**
 * A connection to a backend for a link; once connected, it is followed as a session.
 */
interface ConnectionHandler : ConnectionResult {
  val label: String

  suspend fun connect()

  companion object {
    /** Connects for [args]: the session when it connects, else what went wrong. */
    suspend fun connect(args: ConnectionFlowArguments): ConnectionResult {
      val session = ThinClientSession(args.userName, args.url)
      return try {
        session.connect()
        session
      }
      catch (e: java.util.concurrent.CancellationException) {
        throw e
      }
      catch (e: Exception) {
        FailedResult(e)
      }
    }
  }
}

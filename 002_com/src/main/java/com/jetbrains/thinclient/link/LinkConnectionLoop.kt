package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection2.ThinClientSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import java.net.URI

/** A request to the link loop. */
sealed interface LinkRequest

/** What a connection for a link starts from. */
class ConnectionFlowArguments(val userName: String, val url: URI)

/**
 * Handles the links the client is asked to open, one at a time: a new link connects (or moves the live connection to it), a disconnect ends it.
 */
class LinkConnectionLoop(val userName: String) {
  /** A live connection: the link it follows now, and its job. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionInfo>, val job: Job)

  object Disconnect : LinkRequest

  class NewConnection(val url: URI) : LinkRequest

  private val requests = Channel<LinkRequest>(Channel.UNLIMITED)
  private var loopScope: CoroutineScope? = null

  fun request(request: LinkRequest) {
    requests.trySend(request)
  }

  /** Handles requests until [terminate]. */
  suspend fun run() {
    try {
      coroutineScope {
        loopScope = this
        val lastConnection = kotlin.jvm.internal.Ref.ObjectRef<ConnectionProcess?>()
        val lastLink = kotlin.jvm.internal.Ref.ObjectRef<URI?>()
        requests.consumeAsFlow().collect(ConnectionTrackerCollector(lastConnection, lastLink, this@LinkConnectionLoop, this))
      }
    }
    catch (e: TerminatedException) {
      logger.info("link loop ended")
    }
  }

  /** Ends the loop and the connection it follows. */
  fun terminate() {
    loopScope?.cancel(TerminatedException())
  }

  private class TerminatedException : java.util.concurrent.CancellationException("link loop terminated")

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}

/** Follows [session] with the links of [urlFlow] until it ends. */
internal suspend fun trackConnection(loop: LinkConnectionLoop, urlFlow: MutableStateFlow<ConnectionInfo>, session: ThinClientSession): Nothing =
  session.applyConnectionInfo(urlFlow, loop.userName)

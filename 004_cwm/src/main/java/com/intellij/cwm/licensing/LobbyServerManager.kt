package com.intellij.cwm.licensing

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/** Hands out each project's lobby server. */
@Service
class LobbyServerManager {
  fun forProject(project: Project): LobbyServer = project.service()

  companion object {
    val instance: LobbyServerManager get() = service()
  }
}

/** A project's lobby server: the local HTTP endpoint its session is reached through; it stops with the project. */
@Service(Service.Level.PROJECT)
class LobbyServer : Disposable {
  private val serverUri = CompletableFuture<URI>()
  private var server: HttpServer? = null

  /** Listens on [host]:[port] (0: a free port); the server's address then completes [deferredServerUri]. */
  @Synchronized
  fun startServer(host: String, port: Int) {
    check(server == null) { "The lobby server of this project runs already" }
    val started = HttpServer.create(InetSocketAddress(host, port), 0).also { it.start() }
    server = started
    serverUri.complete(URI("http", null, host, started.address.port, "/", null, null))
  }

  /** The server's address, once it listens. */
  fun deferredServerUri(): CompletionStage<URI> = serverUri

  @Synchronized
  override fun dispose() {
    server?.stop(0)
  }
}

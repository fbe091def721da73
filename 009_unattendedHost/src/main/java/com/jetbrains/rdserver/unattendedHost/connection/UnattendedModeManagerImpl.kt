package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.connection.ConnectionManager
import com.jetbrains.rdserver.ports.HostPort
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * The host running without a user at its screen: it listens for client connections and opens projects for them.
 */
class UnattendedModeManagerImpl : Disposable {
  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  @Volatile
  private var serverSocket: ServerSocket? = null

  @Volatile
  private var details: DirectConnectionDetails? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /**
   * Starts listening for clients on [localAddress] (the loopback address when null) and [port]; returns where clients connect.
   * Each client that connects is handed to the [ConnectionManager], until the host stops listening.
   */
  @Synchronized
  fun initUnattendedMode(localAddress: InetAddress?, port: HostPort): DirectConnectionDetails {
    details?.let { return it }
    val address = localAddress ?: InetAddress.getLoopbackAddress()
    val socket = ServerSocket(port.number, 50, address)
    serverSocket = socket
    LOG.info("Listening for clients on ${address.hostAddress}:${socket.localPort}")
    thread(isDaemon = true, name = "Unattended host clients") { acceptClients(socket) }
    return DirectConnectionDetails(address to socket.localPort).also { details = it }
  }

  private fun acceptClients(socket: ServerSocket) {
    while (true) {
      val client = try {
        socket.accept()
      }
      catch (e: IOException) {
        if (!socket.isClosed) LOG.warn("Stopped listening for clients", e)
        return
      }
      try {
        ConnectionManager.getInstance().acceptClient(client)
      }
      catch (e: Throwable) {
        LOG.error("Cannot serve the client at ${client.remoteSocketAddress}", e)
        client.close()
      }
    }
  }

  /** The link that clients open to connect directly, once the host listens. */
  fun remoteDevDirectLink(): String? = details?.link

  suspend fun openProject(path: String): Project = ProjectManager.getInstance().loadAndOpenProject(path)

  override fun dispose() {
    serverSocket?.close()
  }

  companion object {
    private val LOG = Logger.getInstance(UnattendedModeManagerImpl::class.java)

    /** The client directory that was given with a project opened by the host. */
    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String?> = Key.create("unattended.host.project.link")

    /** Whether every project the host opens is trusted without asking. */
    @Volatile
    @JvmStatic
    var shouldTrustAllProjects: Boolean = false

    @JvmStatic
    fun getInstance(): UnattendedModeManagerImpl = service()

    /** Reads "true"/"false" and "1"/"0"; anything else, null included, is null. */
    @JvmStatic
    fun toBooleanWithNumerics(value: String?): Boolean? = when (value?.trim()?.lowercase()) {
      "true", "1" -> true
      "false", "0" -> false
      else -> null
    }
  }
}

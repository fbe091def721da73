// Stand-in for the host's SSH service: a connector to the user's SSH agent (the socket named by SSH_AUTH_SOCK), when there is one.
package com.intellij.ssh

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier

@Service
class SshConnectionService {
  /** A connector to the user's agent and the socket it uses, or null when no agent runs. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    val socket = System.getenv("SSH_AUTH_SOCK")?.takeIf { Files.exists(Path.of(it)) } ?: return@Supplier null
    AgentSocketConnector(Path.of(socket)) to socket
  }

  class AgentSocketConnector(private val socket: Path) : Connector {
    override fun getName(): String = "ssh-agent"

    override fun isAvailable(): Boolean = Files.exists(socket)

    override fun query(buffer: Buffer) {
      try {
        SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
          channel.connect(UnixDomainSocketAddress.of(socket))
          channel.write(ByteBuffer.wrap(buffer.buffer, 0, buffer.length))
          val header = ByteBuffer.allocate(4)
          while (header.hasRemaining()) if (channel.read(header) < 0) throw IOException("agent closed the connection")
          val length = header.flip().int
          buffer.rewind()
          buffer.checkFreeSize(length)
          val body = ByteBuffer.wrap(buffer.buffer, 0, length)
          while (body.hasRemaining()) if (channel.read(body) < 0) throw IOException("agent closed the connection")
        }
      }
      catch (e: IOException) {
        throw AgentProxyException(e.toString())
      }
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): SshConnectionService = service()
  }
}

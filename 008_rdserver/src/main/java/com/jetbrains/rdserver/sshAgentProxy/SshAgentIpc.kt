package com.jetbrains.rdserver.sshAgentProxy

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

object SshAgentIpcService {
  /** Non-zero: forwarded agents serve requests. */
  fun flowFlag(): Int = 1

  /** Zero when starting a forwarder waits until its endpoint is open, which is how forwarders start. */
  fun startFlag(): Int = 0
}

/** The endpoint that SSH clients of the host reach the forwarded agent at. */
interface SshAgentIpc : Closeable {
  /** The name of the endpoint (what SSH_AUTH_SOCK names). */
  val key: String
  val isOpen: Boolean

  /** Who asks the agent, as far as the endpoint can tell. */
  val requesterProcessInfo: String?

  fun open()

  /** Waits for the next SSH client. */
  fun accept(): Streams

  /** Removes what the endpoint left behind (its socket file). */
  fun cleanup()

  /** The streams of one SSH client. */
  class Streams(val inputStream: InputStream, val outputStream: OutputStream, private val channel: Closeable) : Closeable {
    override fun close() = channel.close()
  }
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean
  fun generateKey(): String
  fun create(key: String): SshAgentIpc
}

/** Endpoints on Unix-domain sockets; the key is the socket's path. */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun generateKey(): String = Path.of(System.getProperty("java.io.tmpdir"), "ssh-agent-${UUID.randomUUID()}.sock").toString()

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  private var server: ServerSocketChannel? = null

  @Volatile
  override var requesterProcessInfo: String? = null
    private set

  override val isOpen: Boolean get() = server?.isOpen == true

  override fun open() {
    server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).apply { bind(UnixDomainSocketAddress.of(key)) }
  }

  override fun accept(): SshAgentIpc.Streams {
    val channel: SocketChannel = (server ?: throw IOException("$key is not open")).accept()
    requesterProcessInfo = runCatching { channel.getOption(jdk.net.ExtendedSocketOptions.SO_PEERCRED)?.user()?.name }.getOrNull()
    return SshAgentIpc.Streams(Channels.newInputStream(channel), Channels.newOutputStream(channel), channel)
  }

  override fun close() {
    server?.close()
  }

  override fun cleanup() {
    Files.deleteIfExists(Path.of(key))
  }
}

/** Endpoints on Windows named pipes; the key is the pipe's name. The JDK has no named-pipe servers, so creating one fails. */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-${UUID.randomUUID()}"

  override fun create(key: String): SshAgentIpc = throw IOException("Named pipe $key cannot be served without a native bridge")
}

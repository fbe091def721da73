package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.ssh.SshConnectionService
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * An ssh-agent of its own, started on first use, that holds only the keys added to it; requests go to it over its socket.
 */
class IsolatedSshAgentConnector private constructor(
  private val askPass: AskPassSupport,
  private val binariesDirectory: () -> File,
) : Connector {
  /** What ssh-add needs to ask for a key's passphrase. */
  class AskPassSupport(val environment: Map<String, String>)

  private var agent: Process? = null
  private var socket: Path? = null

  @Synchronized
  private fun agentSocket(): Path {
    socket?.takeIf { agent?.isAlive == true }?.let { return it }
    val newSocket = Files.createTempDirectory("isolated-agent").resolve("agent.sock")
    val process = ProcessBuilder(File(binariesDirectory(), "ssh-agent").path, "-D", "-a", newSocket.toString())
      .redirectErrorStream(true).start()
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
    while (!Files.exists(newSocket)) {
      if (!process.isAlive || System.nanoTime() > deadline) throw IOException("ssh-agent did not start")
      Thread.sleep(20)
    }
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    agent = process
    socket = newSocket
    return newSocket
  }

  private fun sshAdd(vararg arguments: String) {
    val builder = ProcessBuilder(listOf(File(binariesDirectory(), "ssh-add").path) + arguments).redirectErrorStream(true)
    builder.environment()["SSH_AUTH_SOCK"] = agentSocket().toString()
    builder.environment().putAll(askPass.environment)
    val process = builder.start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) throw IOException("ssh-add ${arguments.joinToString(" ")} failed: $output")
  }

  fun clearKeys() = sshAdd("-D")

  fun addSshKey(key: File) = sshAdd(key.path)

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = true

  override fun query(buffer: Buffer) = SshConnectionService.AgentSocketConnector(agentSocket()).query(buffer)

  companion object {
    /** ssh-add asks for passphrases through the IDE, never on a terminal (there is none). */
    fun createIdeaAskPassSupport(): AskPassSupport = AskPassSupport(mapOf("SSH_ASKPASS_REQUIRE" to "force"))

    fun createConnector(askPass: AskPassSupport, binariesDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPass, binariesDirectory)
  }
}

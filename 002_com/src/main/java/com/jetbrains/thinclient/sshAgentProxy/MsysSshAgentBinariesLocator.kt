package com.jetbrains.thinclient.sshAgentProxy

import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * Finds the folder of the ssh-agent and ssh-add programs (on Windows, those of the MSYS tools that come with Git).
 */
object MsysSshAgentBinariesLocator {
  private val agentFile = if (File.separatorChar == '\\') "ssh-agent.exe" else "ssh-agent"

  fun getMsysSshAgentDirectory(): Path =
    System.getenv("PATH").orEmpty().split(File.pathSeparatorChar).filter { it.isNotBlank() }.map { Path.of(it) }
      .firstOrNull { Files.isExecutable(it.resolve(agentFile)) }
    ?: throw IllegalStateException("$agentFile is not on the PATH")
}

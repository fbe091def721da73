package com.jetbrains.rdserver.portForwarding.utils

/** What is known of a process of this machine. */
class ProcessInfo(val pid: Int, val commandLine: String?)

/** Reads the processes of this machine. */
interface ProcessInfoProvider {
  fun get(pid: Int): ProcessInfo
}

object ProcessInfoUtil {
  private val provider = object : ProcessInfoProvider {
    override fun get(pid: Int): ProcessInfo {
      val info = ProcessHandle.of(pid.toLong()).map { it.info() }.orElse(null)
      val commandLine = info?.commandLine()?.orElse(null) ?: info?.command()?.orElse(null)
      return ProcessInfo(pid, commandLine)
    }
  }

  /** The reader for the operating system this host runs on; every system the JDK runs on can tell the command line of its processes. */
  fun getForCurrentOs(): ProcessInfoProvider = provider
}

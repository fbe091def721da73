/*
 * Fetches a process's command line by pid through the current OS's process info utility.
 */
package com.jetbrains.rdserver.session

import com.jetbrains.rdserver.portForwarding.utils.ProcessInfoUtil

internal class CommandLineCoroutine(private val pid: Int) {
  suspend operator fun invoke() = ProcessInfoUtil.getForCurrentOs().get(pid).commandLine
}

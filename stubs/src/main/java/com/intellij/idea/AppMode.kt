// Stand-in for the host's start modes: the remote-development host runs without its own frame.
package com.intellij.idea

object AppMode {
  /** Whether this process was started as a remote-development host (the system property the host's start sets). */
  @JvmStatic
  fun isRemoteDevHost(): Boolean = System.getProperty("host.remoteDev").toBoolean()
}

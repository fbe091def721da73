// Stand-in for the host's remote-development links: the connection parameters of a host reached over SSH, put in a link's fragment.
package com.intellij.remoteDev.util

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class SshLinkConnectionDetails(val launcherPath: String, val projectPath: String, val host: String, val port: Int, val user: String) {
  fun toParams(): Map<String, String> =
    linkedMapOf("type" to "ssh", "host" to host, "port" to port.toString(), "user" to user, "launcher" to launcherPath, "project" to projectPath)
}

object RemoteDevProtocolUtil {
  /** A link that a browser opens. */
  fun createHttpUrl(params: Map<String, String>): String = "http://localhost/remote-dev#" + fragment(params)

  /** A link that a remote-development client opens. */
  fun createGatewayUrl(params: Map<String, String>): String = "remote-dev://connect#" + fragment(params)

  private fun fragment(params: Map<String, String>): String =
    params.entries.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8) }
}

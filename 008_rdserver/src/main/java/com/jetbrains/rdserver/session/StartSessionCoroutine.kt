/*
 * Starts a session by taking the access descriptor's rule and returning the connection status its
 * start reports.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.impl.access.setup.AccessDescriptor
import com.intellij.platform.split.connection.impl.state.status.ConnectionStatus

internal class StartSessionCoroutine(
  private val session: AccessDescriptor,
) {
  suspend operator fun invoke(): ConnectionStatus {
    val accessRule = session.accessRule()

    return accessRule.start()
  }
}

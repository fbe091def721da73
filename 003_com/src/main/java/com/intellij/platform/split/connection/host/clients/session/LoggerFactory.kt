package com.intellij.platform.split.connection.host.clients.session

import com.intellij.openapi.diagnostic.Logger

/** The logger of the host's wire registry. */
internal object LoggerFactory {
  private val logger = Logger.getInstance(NamedFlow::class.java)

  fun logger(): Logger = logger
}

/*
 * Exposes the shared NamedFlow.TIME_FORMATTER to session code through one accessor.
 */
package com.intellij.platform.split.connection.session

import com.intellij.platform.split.connection.host.clients.session.NamedFlow
import java.time.format.DateTimeFormatter

object TimestampFormats {
  fun formatter(): DateTimeFormatter = NamedFlow.TIME_FORMATTER
}

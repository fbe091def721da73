package com.intellij.platform.split.connection.session

import java.time.format.DateTimeFormatter

object TimestampFormats {
  fun formatter(): DateTimeFormatter = WireRegistry.TIME_FORMATTER
}

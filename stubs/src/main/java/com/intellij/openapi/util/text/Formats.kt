// Stand-in for the host's formatting helpers: durations as "1 h 2 m 3 s 4 ms".
package com.intellij.openapi.util.text

import java.time.Duration

object Formats {
  @JvmStatic
  fun formatDuration(duration: Duration): String = formatDuration(duration.toMillis())

  @JvmStatic
  fun formatDuration(millis: Long): String {
    if (millis == 0L) return "0 ms"
    val parts = listOf(86_400_000L to "d", 3_600_000L to "h", 60_000L to "m", 1_000L to "s", 1L to "ms")
    var rest = millis
    return parts.mapNotNull { (unit, name) ->
      val count = rest / unit
      rest %= unit
      if (count != 0L) "$count $name" else null
    }.joinToString(" ")
  }
}

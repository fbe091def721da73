package com.intellij.platform.split.connection.widget

/** Text of the wire counters for the connection widget. */
object WireStatsPresentationUtil {
  /** One line per wire: its name, bytes sent and bytes received. */
  fun getWireStatsPresentableText(wires: List<WireStats>): String =
    if (wires.isEmpty()) "no wires"
    else wires.joinToString("\n") { "${it.name}: sent ${format(it.sentBytes.get())}, received ${format(it.receivedBytes.get())}" }

  private fun format(bytes: Long): String = when {
    bytes >= 1024 * 1024 -> "%.1f MB".format(bytes / (1024.0 * 1024))
    bytes >= 1024 -> "%.1f KB".format(bytes / 1024.0)
    else -> "$bytes B"
  }
}

// Stand-in for the rd framework's printing of values for logs: byte buffers show position, limit and capacity.
package com.jetbrains.rd.util.string

import java.nio.ByteBuffer

fun Any?.printToString(): String = when (this) {
  null -> "<null>"
  is ByteBuffer -> "ByteBuffer(position=${position()}, limit=${limit()}, capacity=${capacity()})"
  is ByteArray -> "byte[$size]"
  else -> toString()
}

@file:Suppress("ClassName")

package com.intellij.platform.split.connection.N.N

/** How wire statistics are gathered: not at all, in total, or per entity. */
enum class C {
  None,
  Total,
  PerEntity,
}

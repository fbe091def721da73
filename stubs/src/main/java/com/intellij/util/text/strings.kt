// Stand-in for the host's string helpers.
package com.intellij.util.text

/** Null for null or empty (with [nullizeSpaces], also for blank) strings. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || isEmpty() || nullizeSpaces && isBlank()) null else this

// Stand-in for the host's value producers.
package com.intellij.util

fun interface Producer<T> {
  fun produce(): T
}

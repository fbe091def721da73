// Stand-in for the rd framework's Maybe: a value that may be absent (the previous value of a property before its first change).
package com.jetbrains.rd.util

sealed class Maybe<out T> {
  object None : Maybe<Nothing>()
  data class Just<out T>(val value: T) : Maybe<T>()

  val hasValue: Boolean get() = this is Just

  val asNullable: T? get() = (this as? Just<T>)?.value
}

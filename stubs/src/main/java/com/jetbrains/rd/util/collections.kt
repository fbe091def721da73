// Stand-in for the rd framework's lifetime-bound collection helpers: an entry stays while its lifetime lasts.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Puts [value] under [key] and takes it out again when [lifetime] ends (if it is still there). */
fun <K : Any, V : Any> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  if (!lifetime.onTerminationIfAlive { remove(key, value) }) return
  put(key, value)
}

/** Adds [value] unless it is in already, and removes it when [lifetime] ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  if (value in this) throw IllegalArgumentException("$value is already added")
  if (lifetime.onTerminationIfAlive { remove(value) }) add(value)
}

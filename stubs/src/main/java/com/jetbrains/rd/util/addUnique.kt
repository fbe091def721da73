// Stand-in for the rd framework's map helper: a key held while a lifetime lives.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Puts [value] under [key], which must be free, and removes it when [lifetime] ends. */
fun <K : Any, V : Any> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  lifetime.bracketIfAlive({
    require(!containsKey(key)) { "Key $key is already in the map" }
    put(key, value)
  }, { remove(key) })
}

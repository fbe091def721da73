// Stand-in for the rd framework's static instances: a stack of values per type, the last pushed in force.
package com.jetbrains.rd.util

import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/** Makes the rd framework's loggers for a category. */
interface ILoggerFactory {
  fun getLogger(category: String): ILog
}

class Statics<T : Any> private constructor() {
  private val stack = ArrayList<T>()

  /** The value in force: the last pushed one not yet closed. */
  fun get(): T? = synchronized(stack) { stack.lastOrNull() }

  /** Puts [value] in force until the returned handle is closed. */
  fun push(value: T): Closeable {
    synchronized(stack) { stack.add(value) }
    return Closeable { synchronized(stack) { stack.remove(value) } }
  }

  companion object {
    private val all = ConcurrentHashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(type: KClass<T>): Statics<T> = all.computeIfAbsent(type) { Statics<T>() } as Statics<T>
  }
}

// Stand-in for the host's fluent iterables.
package com.intellij.util.containers

class JBIterable<T> private constructor(private val items: List<T>) : Iterable<T> {
  override fun iterator(): Iterator<T> = items.iterator()

  fun filter(condition: (T) -> Boolean): JBIterable<T> = JBIterable(items.filter(condition))

  fun skip(count: Int): JBIterable<T> = JBIterable(items.drop(count))

  fun find(condition: (T) -> Boolean): T? = items.firstOrNull(condition)

  fun first(): T? = items.firstOrNull()

  companion object {
    @JvmStatic
    fun <T> from(items: Iterable<T>?): JBIterable<T> = JBIterable(items?.toList().orEmpty())

    @JvmStatic
    fun <T> of(vararg items: T): JBIterable<T> = JBIterable(items.toList())
  }
}

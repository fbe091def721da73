// Stand-in for the host's concurrent collection helpers.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Transforms each element in its own coroutine; the results keep the order of the elements. */
suspend fun <T, R> Collection<T>.mapConcurrent(transform: suspend (T) -> R): Collection<R> = coroutineScope {
  map { async { transform(it) } }.awaitAll()
}

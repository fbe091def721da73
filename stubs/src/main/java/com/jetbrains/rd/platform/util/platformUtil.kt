// Stand-in for the rd platform's small helpers: tree walks, delayed futures and the project of a data context.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

object TreeTraverse {
  /** [node] and its ancestors, as [parent] gives them. */
  @JvmStatic
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): Sequence<T> = generateSequence(node, parent)
}

/** A future that completes after [delay]. */
fun delayFuture(delay: Duration): CompletableFuture<Unit> =
  CompletableFuture.supplyAsync({ }, CompletableFuture.delayedExecutor(delay.toMillis(), TimeUnit.MILLISECONDS))

val DataContext.project: Project? get() = CommonDataKeys.PROJECT.getData(this)

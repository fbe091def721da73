/*
 * Adapts a plain suspending action to the scope-taking function type, ignoring the scope passed to
 * invoke.
 */
package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the given suspending action.
 */
internal class RunFromSwingContextContinuation(
  private val action: suspend () -> Unit,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    action()
  }
}

/*
 * Wraps a select-in request as a suspending function of a coroutine scope, so it can run later
 * with its stored arguments.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.ide.FileSelectInContext
import com.intellij.ide.SelectInTarget
import kotlinx.coroutines.CoroutineScope

/**
 * Selects the context's file in the given target.
 */
internal class SelectFromFrontendContinuation(
  private val selectInTarget: SelectInTarget,
  private val context: FileSelectInContext,
  private val requestFocus: Boolean,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The scope is unused, and the context and focus flag are passed through as given.
    selectInTarget.selectIn(context, requestFocus)
  }
}

// Stand-in for the host's progress reporting: steps run their work; the stand-in reports nothing.
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> indeterminateStep(text: String? = null, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)

/** Reports the progress of [size] items, one step each. */
class SequentialProgressReporter(val size: Int) {
  suspend fun <T> itemStep(text: String? = null, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
}

suspend fun <T> reportProgress(size: Int, action: suspend (SequentialProgressReporter) -> T): T = action(SequentialProgressReporter(size))

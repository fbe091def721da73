// Stand-in for the host's bridge from disposables to coroutine jobs.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Job

/** Cancels this job when [disposable] is disposed. */
fun Job.cancelOnDispose(disposable: Disposable): Job = apply {
  val cancelling = Disposable { cancel() }
  Disposer.register(disposable, cancelling)
  invokeOnCompletion { Disposer.dispose(cancelling) }
}

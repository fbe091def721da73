package com.intellij.platform.split.connection.core.context

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** Coroutine contexts that connection work runs in. */
object ConnectionContexts {
  /** Blocking channel work, named for thread dumps. */
  fun launchContext(): CoroutineContext = Dispatchers.IO + CoroutineName("connection")
}

@file:Suppress("ClassName", "FunctionName")

package com.intellij.platform.split.connection.r

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.URI

class w private constructor() {
  /** The client's tracker of its connection: the address it connects to, the connection's scope and two flags. */
  class N private constructor() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Volatile
    private var uri: URI? = null

    /** Whether the current session is traced. */
    @Volatile
    private var traced: Boolean = false

    /** Whether the link stayed the same since the last connection. */
    @Volatile
    private var sameLink: Boolean = true

    /** Remembers the address being connected to. */
    fun r(uri: URI) {
      this.uri = uri
    }

    /** The scope that connection-bound work runs in. */
    fun r(): CoroutineScope = scope

    fun r(traced: Boolean) {
      this.traced = traced
    }

    fun N(sameLink: Boolean) {
      this.sameLink = sameLink
    }

    companion object {
      private val instance = N()

      fun r(): N = instance
    }
  }
}

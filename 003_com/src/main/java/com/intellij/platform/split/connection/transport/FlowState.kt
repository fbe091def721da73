package com.intellij.platform.split.connection.transport

/** The connection flow that the current thread runs in, if any. */
class FlowState private constructor() {
  companion object {
    private val current = ThreadLocal<FlowState?>()

    fun current(): FlowState? = current.get()
  }
}

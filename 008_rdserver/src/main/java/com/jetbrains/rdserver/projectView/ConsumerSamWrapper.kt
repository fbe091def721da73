package com.jetbrains.rdserver.projectView

import java.util.function.Consumer

/**
 * Adapts a Kotlin function to [Consumer].
 */
internal class ConsumerSamWrapper(
  private val function: Function1<Any?, Unit>,
) : Consumer<Any?> {
  override fun accept(t: Any?) {
    function(t)
  }
}

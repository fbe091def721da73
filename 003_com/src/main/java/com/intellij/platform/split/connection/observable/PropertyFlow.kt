package com.intellij.platform.split.connection.observable

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.Channel

/** The current state of [property] and then each change, while collected. */
internal class PropertyFlow(private val property: ObservableProperty) : Flow<ConnectionState> {
  private val flow = callbackFlow {
    val lifetime = LifetimeDefinition()
    property.advise(lifetime) { trySendBlocking(it) }
    awaitClose { lifetime.terminate() }
  }.buffer(Channel.UNLIMITED)

  override suspend fun collect(collector: FlowCollector<ConnectionState>) = flow.collect(collector)
}

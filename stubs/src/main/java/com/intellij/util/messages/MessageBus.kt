// Stand-in for the host's message bus: topics by listener interface; a publisher calls the registered and connected listeners in turn.
package com.intellij.util.messages

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>) {
  constructor(listenerClass: Class<L>) : this(listenerClass.simpleName, listenerClass)

  override fun toString(): String = displayName
}

/** [registeredListeners] gives the listeners that the plug-in descriptor registers for a topic. */
class MessageBus(private val registeredListeners: (Topic<*>) -> List<Any> = { emptyList() }) {
  private val connections = CopyOnWriteArrayList<MessageBusConnection>()

  fun connect(): MessageBusConnection = MessageBusConnection(this).also { connections.add(it) }

  fun connect(parentDisposable: Disposable): MessageBusConnection = connect().also { Disposer.register(parentDisposable, it) }

  fun simpleConnect(): MessageBusConnection = connect()

  internal fun disconnect(connection: MessageBusConnection) {
    connections.remove(connection)
  }

  /** A listener whose every call goes to the registered listeners of [topic], then to the subscribed ones. */
  fun <L : Any> syncPublisher(topic: Topic<L>): L {
    val publisher = Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { proxy, method, args ->
      when (method.name) {
        "toString" -> if (method.parameterCount == 0) return@newProxyInstance "publisher of $topic" else null
        "hashCode" -> if (method.parameterCount == 0) return@newProxyInstance System.identityHashCode(proxy) else null
        "equals" -> if (method.parameterCount == 1) return@newProxyInstance proxy === args[0] else null
      }
      val handlers = registeredListeners(topic) + connections.flatMap { it.handlersOf(topic) }
      for (handler in handlers) {
        try {
          method.invoke(handler, *(args ?: emptyArray()))
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }
      null
    }
    return topic.listenerClass.cast(publisher)
  }
}

class MessageBusConnection internal constructor(private val bus: MessageBus) : Disposable {
  private val subscriptions = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()

  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    subscriptions.add(topic to handler)
  }

  internal fun handlersOf(topic: Topic<*>): List<Any> = subscriptions.filter { it.first === topic }.map { it.second }

  fun disconnect() = bus.disconnect(this)

  override fun dispose() = disconnect()
}

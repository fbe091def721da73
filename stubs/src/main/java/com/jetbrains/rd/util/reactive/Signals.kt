// Stand-in for the rd framework's reactive sources and signals: handlers are called on each fire while their lifetime lives.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

open class Signal<T> : ISignal<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  override fun fire(value: T) {
    handlers.forEach { it(value) }
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    handlers.add(handler)
    lifetime.onTermination { handlers.remove(handler) }
  }
}

fun ISignal<Unit>.fire() = fire(Unit)

/** A signal without a value. */
class VoidSignal : Signal<Unit>() {
  fun fire() = fire(Unit)
}

/** Calls [handler] for the first value only. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val nested = lifetime.createNested()
  advise(nested) {
    nested.terminate()
    handler(it)
  }
}

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) = advise(lifetime) { if (it != null) handler(it) }

/** Copies every value into [target]. */
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<in T>) = advise(lifetime) { target.set(it) }

fun ISource<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) = whenValue(lifetime, true, action)

fun ISource<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) = whenValue(lifetime, false, action)

// Runs [action] with a lifetime that lasts while the value stays [expected].
private fun ISource<Boolean>.whenValue(lifetime: Lifetime, expected: Boolean, action: (Lifetime) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { value ->
    if (value == expected) {
      if (current == null) current = lifetime.createNested().also(action)
    }
    else {
      current?.terminate()
      current = null
    }
  }
}

/** A thread or queue that runs the actions handed to it. */
interface IScheduler {
  fun queue(action: () -> Unit)
  val isActive: Boolean
}

// Stand-in for the rd framework's properties: a held value whose handlers get the current value and then every change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    handler(value)
  }
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T
  fun set(newValue: T)
}

open class Property<T>(defaultValue: T) : IProperty<T> {
  private val signal = Signal<T>()

  override val change: ISource<T> get() = signal

  override var value: T = defaultValue
    set(newValue) {
      if (field == newValue) return
      field = newValue
      signal.fire(newValue)
    }

  override fun set(newValue: T) {
    value = newValue
  }

  override fun toString(): String = "Property($value)"
}

/** Calls [handler] with the previous value (none at first) and the current one. */
fun <T> IPropertyView<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) {
    handler(prev, it)
    prev = Maybe.Just(it)
  }
}

/** For each value runs [handler] with a lifetime that lasts until the next value. */
fun <T> IPropertyView<T>.view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: LifetimeDefinition? = null
  advise(lifetime) {
    current?.terminate()
    current = lifetime.createNested().also { nested -> handler(nested, it) }
  }
}

fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) =
  view(lifetime) { nested, value -> if (value != null) handler(nested, value) }

/** A read-only property that follows this one through [transform]. */
fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = transform(source.value)
    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(transform(it)) }
    }
  }
}

/** A property that may have no value yet; handlers are called only once it has one. */
interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
  val change: ISource<T>

  val hasValue: Boolean get() = valueOrNull != null

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    valueOrNull?.let(handler)
  }
}

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(newValue: T)
}

open class OptProperty<T : Any>() : IOptProperty<T> {
  constructor(defaultValue: T) : this() {
    valueOrNull = defaultValue
  }

  private val signal = Signal<T>()

  override val change: ISource<T> get() = signal

  final override var valueOrNull: T? = null
    private set

  override fun set(newValue: T) {
    if (valueOrNull == newValue) return
    valueOrNull = newValue
    signal.fire(newValue)
  }
}

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** Keeps [target] equal to this property's value until [lifetime] ends. */
fun <T> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<T>) = advise(lifetime) { target.set(it) }

/** Runs [action] each time the value turns false (and at once when it is false), with a lifetime that lasts until it turns true. */
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) = view(lifetime) { nested, value -> if (!value) action(nested) }

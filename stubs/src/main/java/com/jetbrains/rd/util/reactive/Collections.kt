// Stand-in for the rd framework's viewable collections: a list or map that tells its handlers what was added, changed and removed.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive

enum class AddRemove { Add, Remove }

interface IViewableList<V : Any?> : List<V>, ISource<IViewableList.Event<V>> {
  sealed class Event<V>(val index: Int) {
    class Add<V>(index: Int, val newValue: V) : Event<V>(index)
    class Update<V>(index: Int, val oldValue: V, val newValue: V) : Event<V>(index)
    class Remove<V>(index: Int, val oldValue: V) : Event<V>(index)

    val newValueOpt: V? get() = when (this) { is Add -> newValue; is Update -> newValue; is Remove -> null }
  }
}

interface IMutableViewableList<V : Any?> : MutableList<V>, IViewableList<V>

open class ViewableList<V : Any?> : AbstractMutableList<V>(), IMutableViewableList<V> {
  private val items = ArrayList<V>()
  private val signal = Signal<IViewableList.Event<V>>()

  override val size: Int get() = items.size

  override fun get(index: Int): V = items[index]

  override fun add(index: Int, element: V) {
    items.add(index, element)
    signal.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): V {
    val old = items.removeAt(index)
    signal.fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun set(index: Int, element: V): V {
    val old = items.set(index, element)
    signal.fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  /** Tells [handler] of every element held now, as added, and then of each change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<V>) -> Unit) {
    if (!lifetime.isAlive) return
    signal.advise(lifetime, handler)
    items.toList().forEachIndexed { index, value -> handler(IViewableList.Event.Add(index, value)) }
  }
}

interface IViewableMap<K : Any, V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<K, V>(val key: K) {
    class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)
    class Update<K, V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
    class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)

    val newValueOpt: V? get() = when (this) { is Add -> newValue; is Update -> newValue; is Remove -> null }
  }

  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) =
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> handler(AddRemove.Add, event.key, event.newValue)
        is Event.Update -> {
          handler(AddRemove.Remove, event.key, event.oldValue)
          handler(AddRemove.Add, event.key, event.newValue)
        }
        is Event.Remove -> handler(AddRemove.Remove, event.key, event.oldValue)
      }
    }

  /** For each entry runs [handler] with a lifetime that lasts while the entry stays. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
    val lifetimes = HashMap<K, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      when (kind) {
        AddRemove.Add -> lifetimes[key] = lifetime.createNested().also { handler(it, java.util.AbstractMap.SimpleImmutableEntry(key, value)) }
        AddRemove.Remove -> lifetimes.remove(key)?.terminate()
      }
    }
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) =
    view(lifetime) { nested, entry: Map.Entry<K, V> -> handler(nested, entry.key, entry.value) }
}

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, IViewableMap<K, V>

open class ViewableMap<K : Any, V : Any> : AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  private val map = LinkedHashMap<K, V>()
  private val signal = Signal<IViewableMap.Event<K, V>>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
    get() = object : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
      override val size: Int get() = map.size
      override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = put(element.key, element.value) != element.value
      override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> {
        val inner = map.entries.toList().iterator()
        return object : MutableIterator<MutableMap.MutableEntry<K, V>> {
          var last: MutableMap.MutableEntry<K, V>? = null
          override fun hasNext() = inner.hasNext()
          override fun next() = inner.next().also { last = it }
          override fun remove() { this@ViewableMap.remove(last!!.key) }
        }
      }
    }

  override fun put(key: K, value: V): V? {
    val old = map.put(key, value)
    when {
      old == null -> signal.fire(IViewableMap.Event.Add(key, value))
      old != value -> signal.fire(IViewableMap.Event.Update(key, old, value))
    }
    return old
  }

  override fun remove(key: K): V? {
    val old = map.remove(key) ?: return null
    signal.fire(IViewableMap.Event.Remove(key, old))
    return old
  }

  /** Tells [handler] of every entry held now, as added, and then of each change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (!lifetime.isAlive) return
    signal.advise(lifetime, handler)
    map.toMap().forEach { (key, value) -> handler(IViewableMap.Event.Add(key, value)) }
  }
}

/** Keeps [target] equal to this map with each value passed through [transform]. */
fun <K : Any, V : Any, R : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: IMutableViewableMap<K, R>, transform: (V) -> R) =
  adviseAddRemove(lifetime) { kind, key, value ->
    when (kind) {
      AddRemove.Add -> target[key] = transform(value)
      AddRemove.Remove -> target.remove(key)
    }
  }

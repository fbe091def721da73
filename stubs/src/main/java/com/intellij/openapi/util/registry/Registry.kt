// Stand-in for the host's registry of advanced settings: values by key (from system properties at first, else empty), with change listeners.
package com.intellij.openapi.util.registry

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Color
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

interface RegistryValueListener {
  fun afterValueChanged(value: RegistryValue) {}
}

class RegistryValue internal constructor(val key: String, @Volatile private var value: String) {
  private val listeners = CopyOnWriteArrayList<RegistryValueListener>()

  fun asString(): String = value

  fun asBoolean(): Boolean = value.toBoolean()

  fun asInteger(): Int = value.toIntOrNull() ?: 0

  /** The colour written as "r,g,b" or "#rrggbb", or [defaultValue]. */
  fun asColor(defaultValue: Color?): Color? {
    val parts = value.split(',').mapNotNull { it.trim().toIntOrNull() }
    return when {
      parts.size == 3 -> Color(parts[0], parts[1], parts[2])
      value.startsWith("#") -> value.drop(1).toIntOrNull(16)?.let(::Color) ?: defaultValue
      else -> defaultValue
    }
  }

  fun setValue(newValue: String) {
    value = newValue
    listeners.forEach { it.afterValueChanged(this) }
  }

  fun setValue(newValue: Boolean) = setValue(newValue.toString())

  fun setValue(newValue: Int) = setValue(newValue.toString())

  fun addListener(listener: RegistryValueListener, parentDisposable: Disposable) {
    listeners.add(listener)
    Disposer.register(parentDisposable, Disposable { listeners.remove(listener) })
  }

  override fun toString(): String = "$key=$value"
}

object Registry {
  private val values = ConcurrentHashMap<String, RegistryValue>()

  @JvmStatic
  fun get(key: String): RegistryValue = values.computeIfAbsent(key) { RegistryValue(it, System.getProperty(it, "")) }

  @JvmStatic
  fun `is`(key: String): Boolean = get(key).asBoolean()

  @JvmStatic
  fun `is`(key: String, defaultValue: Boolean): Boolean = get(key).asString().toBooleanStrictOrNull() ?: defaultValue

  @JvmStatic
  fun intValue(key: String): Int = get(key).asInteger()

  /** The value of [key], or [defaultValue] when it is not a number. */
  @JvmStatic
  fun intValue(key: String, defaultValue: Int): Int = get(key).asString().toIntOrNull() ?: defaultValue

  @JvmStatic
  fun stringValue(key: String): String = get(key).asString()

  /** The value of [key] kept within [minValue]..[maxValue], or [defaultValue] when it is not a number. */
  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    get(key).asString().toIntOrNull()?.coerceIn(minValue, maxValue) ?: defaultValue
}

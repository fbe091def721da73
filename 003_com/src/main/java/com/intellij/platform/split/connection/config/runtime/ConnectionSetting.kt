package com.intellij.platform.split.connection.config.runtime

/** One connection setting: a named value with its default, changed at run time. */
class ConnectionSetting<T>(val name: String, val defaultValue: T) {
  @Volatile
  var value: T = defaultValue

  fun get(): T = value

  fun currentValue(): T = value

  fun set(newValue: T) {
    value = newValue
  }

  val isDefault: Boolean get() = value == defaultValue

  fun reset() = set(defaultValue)

  override fun toString(): String = "$name=$value"
}

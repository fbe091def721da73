// Stand-in for the host's persisted state objects: properties declared with property(default) that know their default.
package com.intellij.openapi.components

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any>>()

  protected fun <T> property(defaultValue: T): PropertyDelegateProvider<BaseState, StoredProperty<T>> =
    PropertyDelegateProvider { _, declared ->
      StoredProperty(declared.name, defaultValue).also {
        @Suppress("UNCHECKED_CAST")
        properties.add(it as StoredProperty<Any>)
      }
    }

  /** The declared properties, in declaration order. */
  @Suppress("FunctionName")
  fun __getProperties(): List<StoredProperty<Any>> = properties
}

class StoredProperty<T>(val name: String, private val defaultValue: T) : ReadWriteProperty<BaseState, T> {
  private var value: T = defaultValue

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
    this.value = value
  }

  /** A nested state is at its default when all its properties are. */
  fun isEqualToDefault(): Boolean = when (val current = value) {
    is BaseState -> current.__getProperties().all { it.isEqualToDefault() }
    else -> current == defaultValue
  }
}

// Stand-in for the generated model of a solution (an open project) of a running IDE process; other models extend it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class Solution(val name: String, val path: String?) {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  /** Set once the project is loaded for the client. */
  val isLoaded: IProperty<Boolean> = Property(false)

  /** The model of type [clazz] that extends this one, made on first request. */
  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T =
    clazz.javaObjectType.cast(extensions.computeIfAbsent(clazz) { create() })

  override fun equals(other: Any?): Boolean = other is Solution && other.name == name && other.path == path
  override fun hashCode(): Int = name.hashCode() * 31 + path.hashCode()
  override fun toString(): String = "Solution($name, $path)"
}

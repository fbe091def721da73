// Stand-in for the rd framework's protocol: the connection to one client, holding the generated models bound to it.
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

interface IProtocol {
  val name: String

  /** The extension model of type [clazz] bound to this protocol, made on first request. */
  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

open class Protocol(override val name: String) : IProtocol {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T =
    clazz.javaObjectType.cast(extensions.computeIfAbsent(clazz) { create() })
}

// Stand-in for the host's service container: makes registered and light services on first request, hands out registered listeners.
package com.intellij.serviceContainer

import com.intellij.ide.plugins.ExtensionElement
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.ConcurrentHashMap

private val LOG = Logger.getInstance(ComponentManagerImpl::class.java)

/** [client] is the kind of the client session this container belongs to, null for the application or a project. */
abstract class ComponentManagerImpl(private val level: Service.Level, private val client: ClientKind? = null) : UserDataHolderBase(), ComponentManager {
  private val instances = ConcurrentHashMap<Class<*>, Any>()
  private val listeners = ConcurrentHashMap<String, Any>()
  private val extensionInstances = ConcurrentHashMap<ExtensionElement, Any>()

  @Volatile
  private var disposed = false

  /** The scope of this container's coroutines; cancelled on dispose. */
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  override val messageBus: MessageBus = MessageBus { topic -> listenersOf(topic) }

  override val isDisposed: Boolean get() = disposed

  override fun <T : Any> getService(serviceClass: Class<T>): T? {
    instances[serviceClass]?.let { return serviceClass.cast(it) }
    val implementation = PluginManagerCore.serviceImplementation(level, serviceClass.name, client)
                         ?: serviceClass.name.takeIf { client == null && isLightService(serviceClass) }
                         ?: return null
    return synchronized(instances) {
      serviceClass.cast(instances.getOrPut(serviceClass) { instantiate(PluginManagerCore.loadClass(implementation)) })
    }
  }

  /** The interfaces of the services registered for this container. */
  fun registeredServiceClasses(): List<Class<*>> =
    PluginManagerCore.services(level, client).map { PluginManagerCore.loadClass(it.serviceInterface) }

  private fun isLightService(serviceClass: Class<*>): Boolean {
    val annotation = serviceClass.getAnnotation(Service::class.java) ?: return false
    return if (annotation.value.isEmpty()) level == Service.Level.APP else level in annotation.value
  }

  /** The registered listeners of [topic]; as in the host, one that cannot be made is logged and left out. */
  private fun listenersOf(topic: Topic<*>): List<Any> =
    PluginManagerCore.listenerClasses(level, topic.listenerClass.name).mapNotNull { name ->
      try {
        listeners.computeIfAbsent(name) { instantiate(PluginManagerCore.loadClass(name)) }
      }
      catch (e: Throwable) {
        LOG.error("Cannot create the listener $name", e)
        null
      }
    }

  /** The extension that [element] registers, made on first request. */
  fun extension(element: ExtensionElement): Any = extensionInstances.computeIfAbsent(element) {
    instantiate(PluginManagerCore.loadClass(element.className ?: error("No class in extension $element")))
  }

  /** The extensions registered for [extensionPoint]; as in the host, one that cannot be made is logged and left out. */
  fun extensionList(extensionPoint: String): List<Any> = PluginManagerCore.extensions(extensionPoint).mapNotNull { element ->
    try {
      extension(element)
    }
    catch (e: Throwable) {
      LOG.error("Cannot create the extension $element", e)
      null
    }
  }

  /** A constructor argument of [type] that this container can give besides itself and its scope (its project, say), or null. */
  protected open fun injectable(type: Class<*>): Any? = null

  /** Makes an instance of [cls] through the constructor whose parameters this container can give: itself and a coroutine scope. */
  fun <T> instantiate(cls: Class<T>): T {
    for (constructor in cls.declaredConstructors.sortedByDescending { it.parameterCount }) {
      val args = constructor.parameterTypes.map { type ->
        when {
          type.isInstance(this) -> this
          type == CoroutineScope::class.java -> coroutineScope
          else -> injectable(type)
        }
      }
      if (args.all { it != null }) {
        constructor.isAccessible = true
        return cls.cast(constructor.newInstance(*args.toTypedArray()))
      }
    }
    throw IllegalArgumentException("No constructor of ${cls.name} can be called by $this")
  }

  /** Disposes the created services that are disposable, then cancels the coroutines. */
  override fun dispose() {
    disposed = true
    instances.values.filterIsInstance<com.intellij.openapi.Disposable>().forEach(Disposer::dispose)
    coroutineScope.cancel()
  }
}

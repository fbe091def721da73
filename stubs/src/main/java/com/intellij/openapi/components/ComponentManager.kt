// Stand-in for the host's component managers (application, project): services, message bus, user data.
package com.intellij.openapi.components

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.UserDataHolder
import com.intellij.util.messages.MessageBus

interface ComponentManager : UserDataHolder, Disposable {
  /** The service registered for [serviceClass] (or the class itself when it is a light service), made on first request. */
  fun <T : Any> getService(serviceClass: Class<T>): T?

  val messageBus: MessageBus

  val isDisposed: Boolean
}

/** Marks a light service: one the host makes on request without a registration. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Service(vararg val value: Level = []) {
  enum class Level { APP, PROJECT }
}

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().service()

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java) ?: throw serviceNotFoundError(this, T::class.java)

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service()

fun serviceNotFoundError(componentManager: ComponentManager, serviceClass: Class<*>): RuntimeException =
  RuntimeException("Cannot find service ${serviceClass.name} in $componentManager")

// Stand-in for the host's logger: writes through java.util.logging under the given category.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

open class Logger protected constructor(private val category: String) {
  private val log: java.util.logging.Logger = java.util.logging.Logger.getLogger(category)

  open val isDebugEnabled: Boolean get() = log.isLoggable(Level.FINE)
  open val isTraceEnabled: Boolean get() = log.isLoggable(Level.FINER)

  open fun trace(message: String?) = log.log(Level.FINER, message)
  open fun trace(t: Throwable?) = log.log(Level.FINER, "", t)
  open fun debug(message: String?) = log.log(Level.FINE, message)
  open fun debug(message: String?, t: Throwable?) = log.log(Level.FINE, message, t)
  open fun debug(t: Throwable?) = log.log(Level.FINE, "", t)
  open fun info(message: String?) = log.log(Level.INFO, message)
  open fun info(message: String?, t: Throwable?) = log.log(Level.INFO, message, t)
  open fun warn(message: String?) = log.log(Level.WARNING, message)
  open fun warn(message: String?, t: Throwable?) = log.log(Level.WARNING, message, t)
  open fun warn(t: Throwable) = log.log(Level.WARNING, t.message, t)
  open fun error(message: String?) = log.log(Level.SEVERE, message)
  open fun error(message: String?, t: Throwable?) = log.log(Level.SEVERE, message, t)
  open fun error(t: Throwable) = log.log(Level.SEVERE, t.message, t)

  override fun toString(): String = "Logger($category)"

  companion object {
    @JvmStatic
    fun getInstance(category: String): Logger = Logger(category)

    @JvmStatic
    fun getInstance(cl: Class<*>): Logger = Logger("#" + cl.name)
  }
}

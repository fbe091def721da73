// Stand-in for the rd framework's logging: a logger that reports errors no one else handles.
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

interface ILog {
  fun log(level: Level, message: Any?, throwable: Throwable?)

  enum class Level { Trace, Debug, Info, Warn, Error }
}

fun ILog.error(message: Any?, throwable: Throwable? = null) = log(ILog.Level.Error, message, throwable)

object RdDefaultErrorLoggerHolder {
  private val logger = Logger.getInstance("#com.jetbrains.rd.util.RdDefaultErrorLogger")

  val defaultErrorLogger: ILog = object : ILog {
    override fun log(level: ILog.Level, message: Any?, throwable: Throwable?) = when (level) {
      ILog.Level.Trace -> logger.trace(message?.toString())
      ILog.Level.Debug -> logger.debug(message?.toString(), throwable)
      ILog.Level.Info -> logger.info(message?.toString(), throwable)
      ILog.Level.Warn -> logger.warn(message?.toString(), throwable)
      ILog.Level.Error -> logger.error(message?.toString(), throwable)
    }
  }
}

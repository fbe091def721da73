// Stand-in for the rd framework's logging: a logger that reports errors no one else handles.
package com.jetbrains.rd.util

import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor

interface ILog {
  fun log(level: Level, message: Any?, throwable: Throwable?)

  enum class Level { Trace, Debug, Info, Warn, Error }
}

fun ILog.error(message: Any?, throwable: Throwable? = null) = log(ILog.Level.Error, message, throwable)

object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: ILog = IdeaRdLoggerFactor.getLogger("rd errors")
}

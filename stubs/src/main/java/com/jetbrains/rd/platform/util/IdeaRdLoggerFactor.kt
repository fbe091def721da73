// Stand-in for the rd platform's logger factory that writes the rd framework's logs to the host's log.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.ILog
import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): ILog {
    val logger = Logger.getInstance(category)
    return object : ILog {
      override fun log(level: ILog.Level, message: Any?, throwable: Throwable?) = when (level) {
        ILog.Level.Trace -> logger.trace(message?.toString())
        ILog.Level.Debug -> logger.debug(message?.toString(), throwable)
        ILog.Level.Info -> logger.info(message?.toString(), throwable)
        ILog.Level.Warn -> logger.warn(message?.toString(), throwable)
        ILog.Level.Error -> logger.error(message?.toString(), throwable)
      }
    }
  }
}

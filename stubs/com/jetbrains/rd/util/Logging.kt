/*
 * Stand-in for the rd framework (rd-core): its logger interface, the default error logger and the level helpers.
 */
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

enum class LogLevel { Trace, Debug, Info, Warn, Error, Fatal }

interface ILogger {
  fun log(level: LogLevel, message: Any?, throwable: Throwable?)
}

class PlatformLogger(category: String) : ILogger {
  private val logger = Logger.getInstance(category)

  override fun log(level: LogLevel, message: Any?, throwable: Throwable?) {
    val text = message?.toString() ?: ""
    when (level) {
      LogLevel.Trace -> logger.trace(text)
      LogLevel.Debug -> logger.debug(text, throwable)
      LogLevel.Info -> logger.info(text, throwable)
      LogLevel.Warn -> logger.warn(text, throwable)
      LogLevel.Error, LogLevel.Fatal -> logger.error(text, throwable)
    }
  }
}

object RdDefaultErrorLoggerHolder {
  @Volatile
  var defaultErrorLogger: ILogger = PlatformLogger("rd")
}

fun ILogger.error(message: Any?, throwable: Throwable? = null) = log(LogLevel.Error, message, throwable)

fun ILogger.warn(message: Any?, throwable: Throwable? = null) = log(LogLevel.Warn, message, throwable)

fun ILogger.info(message: Any?, throwable: Throwable? = null) = log(LogLevel.Info, message, throwable)

package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILogger
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.PlatformLogger

/**
 * Sends the log of the rd framework to the IDE's log.
 */
object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): ILogger = PlatformLogger(category)
}

/* Stand-in for the rd framework (rd-core): makes the loggers of the framework, by category. */
package com.jetbrains.rd.util

interface ILoggerFactory {
  fun getLogger(category: String): ILogger
}

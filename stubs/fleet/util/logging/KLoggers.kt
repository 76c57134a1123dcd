/* Stand-in for fleet logging: Kotlin loggers with lazy messages, written to java.util.logging. */
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

class KLogger(@PublishedApi internal val delegate: Logger) {
  inline fun trace(message: () -> Any?) {
    if (delegate.isLoggable(Level.FINER)) delegate.log(Level.FINER, message().toString())
  }

  inline fun warn(e: Throwable? = null, message: () -> Any?) {
    if (delegate.isLoggable(Level.WARNING)) delegate.log(Level.WARNING, message().toString(), e)
  }
}

object KLoggers {
  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getLogger(owner.java.name))
}

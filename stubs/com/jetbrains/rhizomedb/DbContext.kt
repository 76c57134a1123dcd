/* Stand-in for the fleet rhizome database: a database snapshot and the context that binds one to the running thread. */
package com.jetbrains.rhizomedb

import fleet.util.CompressedVectorClock

class DB(val clientClock: CompressedVectorClock?)

class DbContext(val db: DB) {
  companion object {
    private val bound = ThreadLocal<DbContext?>()

    fun isBound(): Boolean = bound.get() != null

    fun current(): DbContext = bound.get() ?: error("no database is bound to this thread")

    fun <T> bind(context: DbContext, action: () -> T): T {
      val previous = bound.get()
      bound.set(context)
      try {
        return action()
      }
      finally {
        bound.set(previous)
      }
    }
  }
}

/*
 * Stand-in for the rd framework (rd-framework): the ids one side of a protocol gives to the entities it creates.
 */
package com.jetbrains.rd.framework

import java.util.concurrent.atomic.AtomicLong

enum class IdKind { Client, Server }

interface IIdentities {
  fun next(): Long
}

class Identities(private val kind: IdKind) : IIdentities {
  private val counter = AtomicLong()

  override fun next(): Long {
    val id = counter.incrementAndGet()
    return if (kind == IdKind.Client) id * 2 else id * 2 + 1
  }
}

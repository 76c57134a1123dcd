package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Ids for actions that are not registered under one, given out per session for as long as the session lives.
 */
class DynamicActionsIdHolder {
  private val nextId = AtomicLong()
  private val ids: MutableMap<AnAction, String> = Collections.synchronizedMap(IdentityHashMap())

  fun getOrCreateId(action: AnAction): String = ids.getOrPut(action) { "dynamic." + nextId.incrementAndGet() }
}

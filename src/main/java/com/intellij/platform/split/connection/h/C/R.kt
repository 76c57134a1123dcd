package com.intellij.platform.split.connection.h.C

import com.intellij.platform.split.connection.h.N
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * A wire bound to the lifetime of its connection.
 */
class R(val wire: N, val lifetime: LifetimeDefinition)

package com.intellij.platform.split.connection.h.C.C

import com.intellij.platform.split.connection.h.C.R

/**
 * A client's wire binding as the registry holds it, and whether its wire is connected.
 */
class k(val binding: R) {
  @Volatile
  var isConnected: Boolean = false
    internal set
}

package com.intellij.platform.split.connection.h.C.C

import com.intellij.platform.split.connection.h.C.R

/**
 * A client's wire binding as the registry holds it.
 */
class k(val binding: R)

package com.jetbrains.rd.platform.codeWithMe.H

import com.jetbrains.rd.platform.codeWithMe.H.J.s.N

/**
 * The wire of a guest's connection, with what is known of its transport.
 */
open class W(private val transportInfo: N) {
  fun k(): N = transportInfo
}

/**
 * The state of a transport that the guest closed.
 */
class w

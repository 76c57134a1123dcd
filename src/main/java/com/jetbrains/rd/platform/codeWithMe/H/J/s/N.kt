package com.jetbrains.rd.platform.codeWithMe.H.J.s

import com.jetbrains.codeWithMe.connection.TransportType

/**
 * What is known of the transport of a connection: its type, and its current state.
 */
class N(private val transportType: TransportType) {
  @Volatile
  var value: Any? = null

  fun k(): TransportType = transportType
}

package com.jetbrains.thinclient.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind

/**
 * Where the client's connection stands.
 */
object ConnectionStates {
  val current: ConnectionState = ConnectionState()

  class ConnectionState {
    fun update(newKind: ConnectionStateKind) {}
  }
}

package com.jetbrains.thinclient.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Where the client's connection stands.
 */
object ConnectionStates {
  val current: ConnectionState = ConnectionState()

  class ConnectionState {
    private val kind = MutableStateFlow<ConnectionStateKind>(ConnectionStateKind.Initial)

    fun update(newKind: ConnectionStateKind) {
      kind.value = newKind
    }
  }
}

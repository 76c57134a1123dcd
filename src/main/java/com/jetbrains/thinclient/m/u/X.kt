package com.jetbrains.thinclient.m.u

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import java.net.URI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The client's connection: the state it has reached.
 */
class X private constructor() {
  class States(private val kinds: StateFlow<ConnectionStateKind>) {
    fun m(): Flow<ConnectionStateKind> = kinds
  }

  class Session(private val states: States) {
    fun m(): States = states
  }

  private val state = MutableStateFlow<ConnectionStateKind>(ConnectionStateKind.Initial)
  private val session = Session(States(state))

  fun m(url: URI) {}

  fun m(kind: ConnectionStateKind) {
    state.value = kind
  }

  fun m(): Session = session

  companion object {
    @JvmField
    val C_2: X = X()
  }
}

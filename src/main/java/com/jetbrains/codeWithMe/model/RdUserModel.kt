package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Signal

/**
 * Identity of a session participant: the value of its client id.
 */
data class RdUserId(val clientIdValue: String)

/**
 * A participant of a shared session as the protocol describes it: id, display name, colour slot and the id of its
 * follow state; [stateChanged] fires the new state id whenever [state] changes.
 */
class RdUserModel(
  val userId: RdUserId,
  val name: String,
  val colorIndex: Int,
) {
  val stateChanged: Signal<Int> = Signal()

  var state: Int = 0
    set(value) {
      if (field == value) return
      field = value
      stateChanged.fire(value)
    }

  override fun toString(): String = "RdUserModel(${userId.clientIdValue}, $name)"
}

package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

sealed class ServerSocketPortState {
  class Assigned(val port: Int) : ServerSocketPortState()
  class FailedToAssign(val reason: String) : ServerSocketPortState()
  object NotAssigned : ServerSocketPortState()
}

enum class ServerSocketPortPickingStrategy { FAIL_WHEN_BUSY, REASSIGN_WHEN_BUSY }

class ServerSocketPortAttributes(
  val preferredPortNumber: Int,
  val strategy: ServerSocketPortPickingStrategy,
)

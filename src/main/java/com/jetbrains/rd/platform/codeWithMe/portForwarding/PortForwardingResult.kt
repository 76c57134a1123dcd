package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  sealed class Error(val message: String) : PortForwardingResult()

  class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")

  class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would make a cycle")

  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) :
    Error("Port $portNumber is out of the valid range $validRange")

  class DeclinedByUsers(val portNumber: Int) : Error("Forwarding of port $portNumber was declined")

  override fun toString(): String = when (this) {
    is Success -> "Success(${port.targetPortNumber})"
    is Error -> message
  }
}

package com.jetbrains.rd.platform.codeWithMe.portForwarding

/**
 * A port that is forwarded between the host and a client, or exposed as a URL.
 * [targetPortNumber] is the port that is reached; [counterpartPortNumber] is the port opened on the other side.
 */
interface ForwardedPort {
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val labels: Set<String>
  val configuration: PortConfiguration
  val presentation: PortPresentation
}

class PortPresentation(
  var name: String? = null,
  var description: String? = null,
  var icon: javax.swing.Icon? = null,
  var tooltip: String? = null,
)

enum class PortType { TCP }

enum class PortDirectionType { DIRECT, REVERSED }

class PortAlreadyForwardedException(message: String, val forwardedPort: ForwardedPort) : Exception(message)

package com.jetbrains.rdserver.ports

/**
 * The port a host listens on for its clients.
 */
sealed interface RemotePort {
  val portNumber: Int
}

/**
 * A port given by number; 0 lets the system pick a free one.
 */
class FixedPort(override val portNumber: Int) : RemotePort {
  override fun toString(): String = portNumber.toString()
}

typealias FixedRemotePort = FixedPort

object PortDefaults {
  val DEFAULT: RemotePort = FixedPort(0)
  val UNATTENDED_HOST: RemotePort = FixedPort(0)
}

/* Stand-in for the host IDE platform: which client sessions a query asks for. */
package com.intellij.openapi.client

enum class ClientKind {
  LOCAL,
  CONTROLLER,
  GUEST,
  REMOTE,
  ALL;

  fun matches(type: ClientType): Boolean = when (this) {
    LOCAL -> type.isLocal
    CONTROLLER -> type.isController
    GUEST -> type.isGuest
    REMOTE -> type.isRemote
    ALL -> true
  }
}

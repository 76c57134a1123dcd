/* Stand-in for the host IDE platform: the kind of a client session. */
package com.intellij.openapi.client

enum class ClientType {
  LOCAL,
  CONTROLLER,
  GUEST;

  val isLocal: Boolean
    get() = this == LOCAL

  val isController: Boolean
    get() = this == CONTROLLER

  val isGuest: Boolean
    get() = this == GUEST

  val isRemote: Boolean
    get() = this != LOCAL
}

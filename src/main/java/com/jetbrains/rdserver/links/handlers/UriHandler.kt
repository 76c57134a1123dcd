package com.jetbrains.rdserver.links.handlers

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Keeps the links by which clients join this host, so that they can be shown again.
 */
@Service
class UriHandler {
  companion object {
    fun getInstance(): UriHandler = service()
  }

  @Volatile
  var sshLinks: Pair<String, String>? = null
    private set

  fun rememberLinkBySSH(httpLink: String, gatewayLink: String) {
    sshLinks = httpLink to gatewayLink
  }
}

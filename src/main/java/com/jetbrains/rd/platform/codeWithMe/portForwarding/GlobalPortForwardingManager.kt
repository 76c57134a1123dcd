package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.components.service

interface GlobalPortForwardingManager : PortForwardingManager {
  companion object {
    fun getInstance(): GlobalPortForwardingManager = service()
  }
}

package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession

class BackendDebuggerHost {
  companion object {
    /** A remote client gets the debugger drawn through lux; the local one has its own. */
    fun useLuxDebugger(appSession: ClientAppSession): Boolean = appSession.isRemote
  }
}

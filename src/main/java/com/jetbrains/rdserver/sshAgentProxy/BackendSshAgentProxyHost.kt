package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.rd.defineNestedLifetime
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdserver.core.protocol

/**
 * Forwards the SSH agent of a client to the host while the client has forwarding on; a service of the client's session.
 */
class BackendSshAgentProxyHost(session: ClientAppSession) {
  private val forwarderKey = Property<String?>(null)

  /** What SSH clients on the host take as SSH_AUTH_SOCK; null while nothing is forwarded. */
  val ipcKey: IPropertyView<String?> = forwarderKey

  init {
    val model = session.protocol.sshAgentProxyModel
    model.enabled.whenTrue(session.defineNestedLifetime()) { lifetime ->
      val forwarder = SshAgentForwarder(lifetime, SshAgentConnectionOverModel(model), null)
      lifetime.launch {
        forwarder.start()
        if (lifetime.isAlive) forwarderKey.set(forwarder.ipcKey)
      }
      lifetime.onTermination { forwarderKey.set(null) }
    }
  }
}

package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import java.util.Collections
import java.util.WeakHashMap

private val appSessionProtocols: MutableMap<ClientAppSession, IProtocol> = Collections.synchronizedMap(WeakHashMap())

/**
 * The protocol of the client's application session with the host; its models are shared by both ends.
 */
val ClientAppSession.protocol: IProtocol
  get() = (this as? FrontendAppSession)?.protocol ?: appSessionProtocols.computeIfAbsent(this) { Protocol("ClientAppSession") }

package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection

/**
 * Asks the client's SSH agent for identities and signatures over [model].
 */
class SshAgentConnectionOverModel(private val model: SshAgentProxyModel) : SshAgentConnection {
  override fun requestIdentities(arg: RequestIdentitiesArg): List<SshIdentity> = model.requestIdentities.sync(arg)

  override fun sign(arg: SignRequestArg): SignRequestResult = model.signRequest.sync(arg)
}

package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import kotlin.io.path.deleteIfExists

/**
 * The key is the path of the socket file, the value that SSH clients take from SSH_AUTH_SOCK.
 */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun generateKey(): String {
    val directory = Files.createTempDirectory("ssh-agent", PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")))
    return directory.resolve("agent.${ProcessHandle.current().pid()}").toString()
  }

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  private val socketPath = Path.of(key)

  @Volatile
  private var serverChannel: ServerSocketChannel? = null

  override val isOpen: Boolean
    get() = serverChannel?.isOpen == true

  // the peer's process cannot be learnt from a socket channel
  override val requesterProcessInfo: SshRequesterProcessInfo = SshRequesterProcessInfo(null, null, null, null)

  override fun open() {
    serverChannel = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(socketPath))
  }

  override fun accept(): SshAgentIpc.Streams {
    val channel = serverChannel?.accept() ?: throw ClosedChannelException()
    return SshAgentIpc.Streams(Channels.newInputStream(channel), Channels.newOutputStream(channel)) { channel.close() }
  }

  override fun close() {
    serverChannel?.close()
  }

  override fun cleanup() {
    socketPath.deleteIfExists()
  }
}

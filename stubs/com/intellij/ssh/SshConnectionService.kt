/*
 * Stand-in for the host IDE's SSH support: the connection service; its agent connector factory reaches the user's
 * running SSH agent through the socket named by SSH_AUTH_SOCK, or gives null when no agent is announced.
 */
package com.intellij.ssh

import com.intellij.openapi.components.service
import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier

class SshConnectionService {
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    val socket = System.getenv("SSH_AUTH_SOCK")?.takeIf { it.isNotBlank() }?.let { Path.of(it) }
    if (socket == null || !Files.exists(socket)) null else Pair(SocketAgentConnector(socket), "SSH_AUTH_SOCK=$socket")
  }

  private class SocketAgentConnector(private val socket: Path) : Connector {
    override fun getName(): String = "ssh-agent"

    override fun isAvailable(): Boolean = Files.exists(socket)

    override fun query(buffer: Buffer) {
      SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
        channel.connect(UnixDomainSocketAddress.of(socket))
        val request = ByteBuffer.wrap(buffer.buffer, 0, buffer.length)
        while (request.hasRemaining()) {
          channel.write(request)
        }
        val lengthBytes = ByteBuffer.allocate(4)
        readFully(channel, lengthBytes)
        val length = lengthBytes.flip().int
        if (buffer.buffer.size < length) {
          buffer.buffer = ByteArray(length)
        }
        readFully(channel, ByteBuffer.wrap(buffer.buffer, 0, length))
        buffer.rewind()
      }
    }

    private fun readFully(channel: SocketChannel, target: ByteBuffer) {
      while (target.hasRemaining()) {
        if (channel.read(target) < 0) throw AgentProxyException("ssh-agent closed the connection")
      }
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): SshConnectionService = service()
  }
}

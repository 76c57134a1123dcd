package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.File
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * An SSH agent of the client's own, separate from the user's agent, that holds only the keys added to it.
 * It is started on first use from the folder given by the directory provider and lives until the process ends.
 */
class IsolatedSshAgentConnector private constructor(
  private val askPassSupport: AskPassSupport,
  private val agentDirectory: () -> File,
) : Connector {
  private var agentProcess: Process? = null
  private var socketPath: Path? = null

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = agentProcess?.isAlive == true

  @Synchronized
  private fun ensureStarted(): Path {
    socketPath?.takeIf { isAvailable }?.let { return it }
    val socket = Files.createTempDirectory("ssh-agent").resolve("agent.sock")
    val process = ProcessBuilder(binary("ssh-agent"), "-D", "-a", socket.toString()).redirectErrorStream(true).start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
    while (!Files.exists(socket)) {
      if (!process.isAlive || System.nanoTime() > deadline) {
        process.destroy()
        throw AgentProxyException("ssh-agent did not start")
      }
      Thread.sleep(20)
    }
    agentProcess = process
    socketPath = socket
    return socket
  }

  fun clearKeys() {
    runSshAdd("-D")
  }

  fun addSshKey(keyFile: File) {
    runSshAdd(keyFile.path)
  }

  private fun runSshAdd(vararg args: String) {
    val builder = ProcessBuilder(listOf(binary("ssh-add")) + args).redirectErrorStream(true)
    builder.environment()["SSH_AUTH_SOCK"] = ensureStarted().toString()
    builder.environment().putAll(askPassSupport.environment)
    val process = builder.start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) {
      throw AgentProxyException("ssh-add ${args.joinToString(" ")} failed: ${output.trim()}")
    }
  }

  private fun binary(name: String): String = File(agentDirectory(), name).path

  override fun query(buffer: Buffer) {
    SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
      channel.connect(UnixDomainSocketAddress.of(ensureStarted()))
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

  /**
   * The environment that lets `ssh-add` ask the user for a key's passphrase.
   */
  class AskPassSupport(val environment: Map<String, String>)

  companion object {
    fun createIdeaAskPassSupport(): AskPassSupport {
      val askPass = System.getenv("SSH_ASKPASS") ?: return AskPassSupport(emptyMap())
      return AskPassSupport(mapOf("SSH_ASKPASS" to askPass, "SSH_ASKPASS_REQUIRE" to "force"))
    }

    fun createConnector(askPassSupport: AskPassSupport, agentDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPassSupport, agentDirectory)
  }
}

package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path

class SshAgentForwarderTest {
  private val lifetime = LifetimeDefinition()
  private val signedData = ArrayList<String>()

  private val agent = object : SshAgentConnection {
    override fun requestIdentities(arg: RequestIdentitiesArg): List<SshIdentity> =
      listOf(SshIdentity(byteArrayOf(1, 2, 3), "ann@laptop".toByteArray()))

    override fun sign(arg: SignRequestArg): SignRequestResult {
      signedData.add(String(arg.data))
      return if (arg.publicKey.contentEquals(byteArrayOf(1, 2, 3))) SuccessSignRequestResult(byteArrayOf(9, 9)) else FailureSignRequestResult()
    }
  }

  @AfterEach
  fun stop() {
    lifetime.terminate()
  }

  @Test
  fun `identities and signatures of the client's agent reach the local socket`(@TempDir dir: Path) {
    val forwarder = start(dir)

    val identities = DataInputStream(request(forwarder.ipcKey) { writeByte(11) }.inputStream())
    assertEquals(12, identities.readByte().toInt())
    assertEquals(1, identities.readInt())
    assertArrayEquals(byteArrayOf(1, 2, 3), identities.readNBytes(identities.readInt()))
    assertEquals("ann@laptop", String(identities.readNBytes(identities.readInt())))

    val signature = DataInputStream(request(forwarder.ipcKey) { signRequest(byteArrayOf(1, 2, 3), "session") }.inputStream())
    assertEquals(14, signature.readByte().toInt())
    assertArrayEquals(byteArrayOf(9, 9), signature.readNBytes(signature.readInt()))
    assertEquals(listOf("session"), signedData)
  }

  @Test
  fun `a refused signature and an unknown message are answered without a payload`(@TempDir dir: Path) {
    val forwarder = start(dir)

    assertArrayEquals(byteArrayOf(5), request(forwarder.ipcKey) { signRequest(byteArrayOf(7), "other") })
    assertArrayEquals(byteArrayOf(), request(forwarder.ipcKey) { writeByte(99) })
  }

  @Test
  fun `the socket is removed when the lifetime ends, and an existing key is not reused`(@TempDir dir: Path) {
    val busyKey = Files.createFile(dir.resolve("busy")).toString()
    val forwarder = SshAgentForwarder(lifetime, agent, busyKey)
    runBlocking { forwarder.start() }
    assertFalse(forwarder.ipcKey == busyKey)

    lifetime.terminate()
    forwarder.waitFor(5000)
    assertFalse(forwarder.isAlive)
    assertFalse(Files.exists(Path.of(forwarder.ipcKey)))
  }

  private fun start(dir: Path): SshAgentForwarder =
    SshAgentForwarder(lifetime, agent, dir.resolve("agent.sock").toString()).also { runBlocking { it.start() } }

  private fun DataOutputStream.signRequest(key: ByteArray, data: String) {
    writeByte(13)
    writeInt(key.size)
    write(key)
    writeInt(data.length)
    write(data.toByteArray())
    writeInt(0)
  }

  private fun request(key: String, message: DataOutputStream.() -> Unit): ByteArray {
    val bytes = ByteArrayOutputStream().also { DataOutputStream(it).message() }.toByteArray()
    SocketChannel.open(UnixDomainSocketAddress.of(key)).use { channel ->
      val output = DataOutputStream(Channels.newOutputStream(channel))
      output.writeInt(bytes.size)
      output.write(bytes)
      output.flush()
      val input = DataInputStream(Channels.newInputStream(channel))
      return input.readNBytes(input.readInt())
    }
  }
}

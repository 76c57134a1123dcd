package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.rdclient.util.idea.pumpMessages
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

class SshAgentForwarderTest {
  private val protocol = Protocol("client")
  private val session = ClientAppSessionImpl(ClientId("ssh-client"), null).also {
    it.registerServiceInstance(IProtocol::class.java, protocol)
  }
  private val model = protocol.sshAgentProxyModel
  private val signedData = ArrayList<String>()

  init {
    model.requestIdentities.set { _, _ ->
      listOf(SshIdentity(byteArrayOf(1, 2, 3), "ann@laptop".toByteArray()), SshIdentity(byteArrayOf(4, 5), "ann@desk".toByteArray()))
    }
    model.signRequest.set { _, arg ->
      signedData.add(String(arg.data))
      if (arg.publicKey.contentEquals(byteArrayOf(1, 2, 3))) SuccessSignRequestResult(byteArrayOf(9, 9)) else FailureSignRequestResult()
    }
  }

  @AfterEach
  fun stop() {
    Disposer.dispose(session)
  }

  @Test
  fun `the client's agent is forwarded to a local socket while the client has forwarding on`() {
    val host = session.getService(BackendSshAgentProxyHost::class.java)
    assertNull(host.ipcKey.value)
    model.enabled.set(true)
    val key = runBlocking { host.ipcKey.nextValue { it != null } }!!

    val identities = DataInputStream(request(key) { writeByte(11) }.inputStream())
    assertEquals(12, identities.readByte().toInt())
    assertEquals(2, identities.readInt())
    assertArrayEquals(byteArrayOf(1, 2, 3), identities.readNBytes(identities.readInt()))
    assertEquals("ann@laptop", String(identities.readNBytes(identities.readInt())))
    assertArrayEquals(byteArrayOf(4, 5), identities.readNBytes(identities.readInt()))
    assertEquals("ann@desk", String(identities.readNBytes(identities.readInt())))

    val signature = DataInputStream(request(key) { signRequest(byteArrayOf(1, 2, 3), "session") }.inputStream())
    assertEquals(14, signature.readByte().toInt())
    assertArrayEquals(byteArrayOf(9, 9), signature.readNBytes(signature.readInt()))
    assertArrayEquals(byteArrayOf(5), request(key) { signRequest(byteArrayOf(4, 5), "other") })
    assertArrayEquals(byteArrayOf(), request(key) { writeByte(99) })
    assertEquals(listOf("session", "other"), signedData)

    model.enabled.set(false)
    assertNull(host.ipcKey.value)
    assertTrue(pumpMessages(Duration.ofSeconds(5)) { !Files.exists(Path.of(key)) })
    model.enabled.set(true)
    val nextKey = runBlocking { host.ipcKey.nextValue { it != null } }!!
    Disposer.dispose(session)
    assertTrue(pumpMessages(Duration.ofSeconds(5)) { !Files.exists(Path.of(nextKey)) })
  }

  @Test
  fun `an existing key is not reused`(@TempDir dir: Path) {
    val busyKey = Files.createFile(dir.resolve("busy")).toString()
    val lifetime = LifetimeDefinition()
    val forwarder = SshAgentForwarder(lifetime, SshAgentConnectionOverModel(model), busyKey)
    runBlocking { forwarder.start() }
    assertFalse(forwarder.ipcKey == busyKey)
    lifetime.terminate()
  }

  @Test
  fun `start fails when the socket cannot be opened`(@TempDir dir: Path) {
    val lifetime = LifetimeDefinition()
    val forwarder = SshAgentForwarder(lifetime, SshAgentConnectionOverModel(model), dir.resolve("missing/agent").toString())
    assertThrows(IOException::class.java) { runBlocking { withTimeout(10_000) { forwarder.start() } } }
    lifetime.terminate()
  }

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

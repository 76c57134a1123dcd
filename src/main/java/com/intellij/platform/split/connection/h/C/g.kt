package com.intellij.platform.split.connection.h.C

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.C.ConnectionLink
import com.intellij.platform.split.connection.h.N
import com.intellij.platform.split.connection.h.Q
import com.intellij.platform.split.connection.h.T
import com.intellij.platform.split.connection.h.WireState
import com.intellij.platform.split.connection.h.d
import com.intellij.platform.split.connection.h.h.h.TransportChannel
import com.intellij.platform.split.connection.h.i
import com.intellij.platform.split.connection.h.p
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdclient.protocol.RdDispatcher
import java.io.IOException
import java.security.cert.X509Certificate
import kotlin.concurrent.thread

/**
 * The client's wire over a line-based transport. The host answers the handshake with `CONNECTED flags` or
 * `REFUSED reason`, may first ask for a pin to be shown (`PIN pin`) or for a password (`PASSWORD`); every later line
 * is a message of the protocol.
 */
class g(
  private val lifetime: Lifetime,
  dispatcher: RdDispatcher,
  name: String,
  clientId: ClientId,
  transport: com.intellij.platform.split.connection.h.h.h.d,
  private val logMessages: Boolean,
  private val onPinRequested: (String, ClientId, String) -> Unit,
  private val passwordProvider: PasswordProvider,
  private val connectionSettings: ConnectionLink?,
) : N(name, clientId) {
  private val state = WireState()
  private val connectedProperty = Property(false)

  @Volatile
  private var channel: TransportChannel? = null

  @Volatile
  private var started = false

  @Volatile
  override var securityFlags: Int = 0
    private set

  override val serverCertificate: X509Certificate? = null

  override val scheduler: IScheduler = dispatcher

  override val connected: IPropertyView<Boolean>
    get() = connectedProperty

  init {
    state.advise(lifetime) { connectedProperty.set(it == d) }
    if (!lifetime.onTerminationIfAlive { close() }) {
      state.set(p)
    }
    else {
      C(transport)
    }
  }

  override fun C(): WireState = state

  override fun C(transport: com.intellij.platform.split.connection.h.h.h.d) {
    val newChannel = transport.C()
    channel?.k()
    channel = newChannel
    state.set(Q)
    thread(isDaemon = true, name = "$name: ${transport.name}") { read(newChannel) }
  }

  override fun h() {
    started = true
    channel?.writeLine(START)
  }

  private fun read(from: TransportChannel) {
    try {
      while (true) {
        val line = from.input.readLine() ?: break
        receivedBytes.addAndGet(line.length + 1L)
        if (logMessages) LOG.info("$name <- $line")
        handle(from, line)
      }
      if (channel === from) state.set(p)
    }
    catch (e: IOException) {
      if (channel === from && from.isOpen) state.set(T(e))
      else if (channel === from) state.set(p)
    }
  }

  private fun handle(from: TransportChannel, line: String) {
    val command = line.substringBefore(' ')
    val argument = line.substringAfter(' ', "")
    when (command) {
      CONNECTED -> {
        securityFlags = argument.toIntOrNull() ?: 0
        state.set(d)
        if (started) from.writeLine(START)
      }
      REFUSED -> state.set(i(argument))
      PIN -> onPinRequested(name, clientId, argument)
      PASSWORD -> send(from, "$PASSWORD ${passwordProvider.password() ?: ""}")
      else -> if (state.value != d) LOG.warn("$name: unexpected line before the handshake ended: $command")
    }
  }

  private fun send(to: TransportChannel, line: String) {
    to.writeLine(line)
    sentBytes.addAndGet(line.length + 1L)
  }

  private fun close() {
    channel?.k()
    channel = null
    state.set(p)
  }

  override fun toString(): String = "$name (${connectionSettings ?: clientId.value})"

  private companion object {
    private val LOG = Logger.getInstance(g::class.java)

    private const val CONNECTED = "CONNECTED"
    private const val REFUSED = "REFUSED"
    private const val PIN = "PIN"
    private const val PASSWORD = "PASSWORD"
    private const val START = "START"
  }
}

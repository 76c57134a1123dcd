package com.intellij.platform.split.connection.h.C

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.h.C.C.WireBindings
import com.intellij.platform.split.connection.h.h.h.d
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * The handshake that opens a transport for a client: the client names itself and asks to resume its session when a
 * wire of its is still bound; null when the transport ends without an answer.
 */
object W {
  suspend fun C(clientId: ClientId, bindings: WireBindings, transport: d): HandshakeResult? =
    runInterruptible(Dispatchers.IO) {
      val channel = transport.C()
      try {
        val request = if (bindings.C(clientId) != null) RESUME else NEW
        channel.writeLine("$HELLO ${clientId.value} $request")
        when (channel.input.readLine()) {
          NEW -> L
          RESUMED -> U
          else -> null
        }
      }
      catch (e: IOException) {
        null
      }
    }

  private const val HELLO = "HELLO"
  private const val NEW = "NEW"
  private const val RESUME = "RESUME"
  private const val RESUMED = "RESUMED"
}

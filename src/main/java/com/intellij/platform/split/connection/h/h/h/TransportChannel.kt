package com.intellij.platform.split.connection.h.h.h

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.Socket
import java.nio.charset.StandardCharsets

/**
 * The socket of one transport: text lines for the handshake, then the wire's bytes.
 */
class TransportChannel(private val socket: Socket) {
  val input: BufferedReader = BufferedReader(InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
  val output: OutputStream = socket.getOutputStream()

  val isOpen: Boolean
    get() = !socket.isClosed

  fun writeLine(line: String) {
    synchronized(output) {
      output.write((line + "\n").toByteArray(StandardCharsets.UTF_8))
      output.flush()
    }
  }

  /**
   * Closes the transport.
   */
  fun k() {
    socket.close()
  }
}

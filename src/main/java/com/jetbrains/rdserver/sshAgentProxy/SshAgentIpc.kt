package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * The local end that SSH clients on the host talk to, as they would to an SSH agent: a UNIX domain socket or
 * a Windows named pipe, named by [key]. Connections are accepted one at a time.
 */
interface SshAgentIpc : Closeable {
  val key: String

  val isOpen: Boolean

  /**
   * The process on the other end of the connection accepted last.
   */
  val requesterProcessInfo: SshRequesterProcessInfo

  @Throws(IOException::class)
  fun open()

  /**
   * Waits for the next connection. Throws [java.nio.channels.ClosedChannelException] once the IPC is closed.
   */
  @Throws(IOException::class)
  fun accept(): Streams

  /**
   * Removes what [open] left behind, such as a socket file.
   */
  fun cleanup()

  class Streams(val inputStream: InputStream, val outputStream: OutputStream, private val onClose: () -> Unit) : Closeable {
    override fun close() = onClose()
  }
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean

  fun generateKey(): String

  fun create(key: String): SshAgentIpc
}

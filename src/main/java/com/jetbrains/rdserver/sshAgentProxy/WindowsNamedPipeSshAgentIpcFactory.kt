package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinBase
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinError
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.ptr.IntByReference
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.ClosedChannelException
import java.util.UUID

/**
 * The key is the name of the pipe, the value that SSH clients take from SSH_AUTH_SOCK.
 */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean =
    Kernel32.INSTANCE.WaitNamedPipe(key, 1) || Kernel32.INSTANCE.GetLastError() != WinError.ERROR_FILE_NOT_FOUND

  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-${UUID.randomUUID()}"

  override fun create(key: String): SshAgentIpc = WindowsNamedPipeSshAgentIpc(key)
}

private class WindowsNamedPipeSshAgentIpc(override val key: String) : SshAgentIpc {
  private val kernel32 = Kernel32.INSTANCE

  @Volatile
  override var isOpen: Boolean = false
    private set

  @Volatile
  override var requesterProcessInfo: SshRequesterProcessInfo = SshRequesterProcessInfo(null, null, null, null)
    private set

  override fun open() {
    isOpen = true
  }

  override fun accept(): SshAgentIpc.Streams {
    if (!isOpen) throw ClosedChannelException()
    val pipe = kernel32.CreateNamedPipe(key, WinBase.PIPE_ACCESS_DUPLEX,
                                        WinBase.PIPE_TYPE_BYTE or WinBase.PIPE_READMODE_BYTE or WinBase.PIPE_WAIT,
                                        WinBase.PIPE_UNLIMITED_INSTANCES, BUFFER_SIZE, BUFFER_SIZE, 0, null)
    if (pipe == WinBase.INVALID_HANDLE_VALUE) throw IOException("Cannot create pipe $key: error ${kernel32.GetLastError()}")
    if (!kernel32.ConnectNamedPipe(pipe, null) && kernel32.GetLastError() != WinError.ERROR_PIPE_CONNECTED) {
      kernel32.CloseHandle(pipe)
      throw IOException("Cannot connect pipe $key: error ${kernel32.GetLastError()}")
    }
    if (!isOpen) {
      kernel32.CloseHandle(pipe)
      throw ClosedChannelException()
    }
    val clientPid = WinDef.ULONGByReference()
    val pid = if (kernel32.GetNamedPipeClientProcessId(pipe, clientPid)) clientPid.value.toInt() else null
    requesterProcessInfo = SshRequesterProcessInfo(pid, null, null, null)
    return SshAgentIpc.Streams(PipeInputStream(pipe), PipeOutputStream(pipe)) {
      kernel32.FlushFileBuffers(pipe)
      kernel32.DisconnectNamedPipe(pipe)
      kernel32.CloseHandle(pipe)
    }
  }

  override fun close() {
    if (!isOpen) return
    isOpen = false
    // a connection of our own wakes a thread that waits in accept()
    val wakeUp = kernel32.CreateFile(key, WinNT.GENERIC_READ, 0, null, WinNT.OPEN_EXISTING, 0, null)
    if (wakeUp != WinBase.INVALID_HANDLE_VALUE) kernel32.CloseHandle(wakeUp)
  }

  override fun cleanup() {}

  private inner class PipeInputStream(private val pipe: WinNT.HANDLE) : InputStream() {
    override fun read(): Int {
      val buffer = ByteArray(1)
      return if (read(buffer, 0, 1) < 0) -1 else buffer[0].toInt() and 0xff
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
      if (len == 0) return 0
      val buffer = ByteArray(len)
      val read = IntByReference()
      if (!kernel32.ReadFile(pipe, buffer, len, read, null)) {
        if (kernel32.GetLastError() == WinError.ERROR_BROKEN_PIPE) return -1
        throw IOException("Cannot read pipe $key: error ${kernel32.GetLastError()}")
      }
      if (read.value == 0) return -1
      System.arraycopy(buffer, 0, b, off, read.value)
      return read.value
    }
  }

  private inner class PipeOutputStream(private val pipe: WinNT.HANDLE) : OutputStream() {
    override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

    override fun write(b: ByteArray, off: Int, len: Int) {
      val data = b.copyOfRange(off, off + len)
      val written = IntByReference()
      if (!kernel32.WriteFile(pipe, data, len, written, null)) {
        throw IOException("Cannot write pipe $key: error ${kernel32.GetLastError()}")
      }
    }
  }

  companion object {
    private const val BUFFER_SIZE = 65536
  }
}

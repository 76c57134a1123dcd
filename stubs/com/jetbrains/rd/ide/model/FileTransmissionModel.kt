/*
 * Stand-in for the host IDE platform: protocol model of file transmission between host and client. A session
 * per request carries the file in chunks; the receiver acknowledges them.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.ViewableMap

data class FileTransmissionRequest(val name: String, val uuid: String)

class FileTransmissionChunk(val bytes: ByteArray, val eof: Boolean, val error: String?)

class FileTransmissionSession : IRdDynamic {
  override var protocol: IProtocol? = null

  val chunk: RdSignal<FileTransmissionChunk> = RdSignal()
  val ack: RdSignal<Unit> = RdSignal()
  val ackLength: OptProperty<Long> = OptProperty()
}

class FileTransmissionModel(override val protocol: IProtocol?) : IRdDynamic {
  val experimentalMode: OptProperty<Boolean> = OptProperty()
  val chunkSizeKB: OptProperty<Int> = OptProperty()
  val packetSizeKB: OptProperty<Int> = OptProperty()
  val ackSizeKB: OptProperty<Int> = OptProperty()
  val fetchFile: RdCall<String, FileTransmissionRequest?> = RdCall()
  val sessions: ViewableMap<FileTransmissionRequest, FileTransmissionSession> = object : ViewableMap<FileTransmissionRequest, FileTransmissionSession>() {
    override fun put(key: FileTransmissionRequest, value: FileTransmissionSession): FileTransmissionSession? {
      if (value.protocol == null) value.protocol = protocol
      return super.put(key, value)
    }
  }
}

package com.jetbrains.thinclient.fs

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileSystem
import com.jetbrains.rd.ide.model.RdFileId
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * The client's view of the backend's files: contents are read from the backend through [loadContent].
 */
class ThinClientVirtualFileSystem(private val loadContent: (RdFileId) -> ByteArray) : VirtualFileSystem() {
  override fun getProtocol(): String = PROTOCOL

  override fun findFileByPath(path: String): VirtualFile? = null

  fun getInputStream(fileId: RdFileId): InputStream = ByteArrayInputStream(loadContent(fileId))

  companion object {
    const val PROTOCOL = "thinclient"
  }
}

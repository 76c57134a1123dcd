package com.jetbrains.thinclient.fs

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileSystem
import com.jetbrains.rd.ide.model.RdFileId
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * The client's view of the backend's files: one [ThinClientVirtualFile] per backend file id; contents are read from
 * the backend through [loadContent].
 */
class ThinClientVirtualFileSystem(private val loadContent: (RdFileId) -> ByteArray) : VirtualFileSystem() {
  private val files = ConcurrentHashMap<RdFileId, ThinClientVirtualFile>()

  override fun getProtocol(): String = PROTOCOL

  fun getOrCreateFile(fileId: RdFileId): ThinClientVirtualFile = files.computeIfAbsent(fileId) { ThinClientVirtualFile(this, it) }

  fun findFile(fileId: RdFileId): ThinClientVirtualFile? = files[fileId]

  override fun findFileByPath(path: String): VirtualFile? = files.values.firstOrNull { it.isValid && it.path == path }

  fun getInputStream(fileId: RdFileId): InputStream = ByteArrayInputStream(loadContent(fileId))

  companion object {
    const val PROTOCOL = "thinclient"
  }
}

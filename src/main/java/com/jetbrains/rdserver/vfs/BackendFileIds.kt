package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The ids under which the files of the host are known to one client: a file keeps its id for the whole session.
 */
class BackendFileIds(val session: ClientAppSession) {
  private val ids = ConcurrentHashMap<VirtualFile, RdFileId>()
  private val lastId = AtomicInteger()

  fun getId(file: VirtualFile): RdFileId? = ids[file]

  fun getOrCreateId(file: VirtualFile): RdFileId = ids.computeIfAbsent(file) { RdFileId(lastId.incrementAndGet()) }

  companion object {
    fun getInstance(session: ClientAppSession): BackendFileIds = session.getService(BackendFileIds::class.java)
  }
}

/**
 * The id of the file for the client of [session]; a file the client has not been given yet gets one only if
 * [createIfAbsent].
 */
fun VirtualFile.bind(session: ClientAppSession, createIfAbsent: Boolean = false): RdFileId? {
  val fileIds = BackendFileIds.getInstance(session)
  return if (createIfAbsent) fileIds.getOrCreateId(this) else fileIds.getId(this)
}

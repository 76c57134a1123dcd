package com.jetbrains.rd.ide.vfs

import com.jetbrains.rd.ide.model.RdFileId

/**
 * A file that stands for a file of the other side, known there by [getFileId].
 */
interface IProtocolVirtualFile {
  fun getFileId(): RdFileId

  fun getBackendProtocol(): String?
}

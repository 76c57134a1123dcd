package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * Transfers files between this side and the other side of the connection.
 */
interface FileTransmission {
  /**
   * Sends [file] once the other side opens a session for [request]; completes when the last chunk is sent.
   */
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit>

  /**
   * Opens a session for [request] and completes with a temporary file that holds what was received.
   */
  fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File>

  /**
   * Asks the other side for the file at [remoteFileSystemIndependentPath]; null when it cannot be had.
   */
  suspend fun fetchFile(remoteFileSystemIndependentPath: String): File?
}

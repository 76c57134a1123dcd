package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.future.await
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.random.Random

private val LOG = Logger.getInstance(LaunchTransferCoroutine::class.java)

internal fun createTransferFile(fileSize: Long): File {
  val file = File.createTempFile("transfer", ".bin")
  file.outputStream().buffered().use { out ->
    val buffer = ByteArray(64 * 1024)
    var left = fileSize
    while (left > 0) {
      val count = minOf(left, buffer.size.toLong()).toInt()
      Random.nextBytes(buffer, 0, count)
      out.write(buffer, 0, count)
      left -= count
    }
  }
  return file
}

internal suspend fun awaitTransfer(future: CompletableFuture<Unit>) {
  future.await()
}

internal fun deleteTransferFile(file: File) {
  if (!file.delete() && file.exists()) LOG.warn("Cannot delete $file")
}

internal fun launchRemoteTransfer(fileName: String, fileSize: Long) {
  FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
}

internal suspend fun prepareTransferFile(fileTransmissionService: ThinClientFileTransmission, request: FileTransmissionRequest): File? =
  try {
    fileTransmissionService.receiveFileAsync(request).await()
  }
  catch (e: CancellationException) {
    null
  }

internal fun reportTransferredFile(file: File) {
  LOG.info("Received ${file.name}: ${file.length()} bytes")
}

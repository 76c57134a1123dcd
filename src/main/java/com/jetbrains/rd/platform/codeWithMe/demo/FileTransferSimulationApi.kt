package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Simulated file transfers between the two sides of a connection, launched to see how transfers behave.
 */
@Service
class FileTransferSimulationApi {
  data class Transfer(val frontToBack: Boolean, val fileName: String, val fileSize: Long)

  private val launched = CopyOnWriteArrayList<Transfer>()

  val transfers: List<Transfer>
    get() = launched.toList()

  fun launchTransfer(frontToBack: Boolean, fileName: String, fileSize: Long) {
    launched.add(Transfer(frontToBack, fileName, fileSize))
  }

  companion object {
    fun getInstance(): FileTransferSimulationApi =
      ApplicationManager.getApplication().getService(FileTransferSimulationApi::class.java)
  }
}

/*
 * Converts clipboard content between AWT Transferables and the ClipboardContent model. Outgoing,
 * the text and a file list are read, with remote file addresses preferred over local files, which
 * are tagged with the current side. Incoming, only files from one accepted origin are kept and
 * joined with the text. All reads go through extractTransferDataOfType, which yields null for an
 * unsupported flavor, a wrong type or an I/O error.
 */
package com.jetbrains.rdserver.clipboard

import com.intellij.idea.AppMode
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

/**
 * Missing text becomes an empty string, so the model never holds null text.
 */
fun wrapClipboardTransferableIntoModel(content: Transferable?, internal: Boolean): ClipboardContent {
  val text = extractTransferDataOfType<String>(content, DataFlavor.stringFlavor)
  val files = chooseUploadingCandidates(content)
  return ClipboardContent(text.orEmpty(), files, internal)
}


// Remote file addresses take precedence; local files are used only when there are none.
private fun chooseUploadingCandidates(content: Transferable?): List<RemoteFileAddress> {
  val remoteFilesTransferData = extractTransferDataOfType<List<RemoteFileAddress>>(content, remoteFileListDataFlavor)
  if (!remoteFilesTransferData.isNullOrEmpty()) {
    return remoteFilesTransferData
  }
  val javaFiles = extractTransferDataOfType<List<File>>(content, DataFlavor.javaFileListFlavor).orEmpty()
  return javaFiles.map { toRemoteFileAddress(it.absolutePath) }
}


/**
 * The origin is Host when this process runs as the remote dev host, otherwise Client.
 */
fun toRemoteFileAddress(localFilePath: String): RemoteFileAddress =
  RemoteFileAddress(localFilePath, if (AppMode.isRemoteDevHost()) SplitIde.Host else SplitIde.Client)


/**
 * If no file has the wanted origin, only the text comes back; for example, two Host files with
 * acceptableOrigin Client give a plain StringSelection.
 */
fun extractClipboardTransferableFromModel(model: ClipboardContent, acceptableOrigin: SplitIde): Transferable {
  val noFilesTransferable = StringSelection(model.text)
  val accepted = model.remoteFiles.filter { it.origin == acceptableOrigin }
  if (accepted.isEmpty()) return noFilesTransferable
  val filesTransferable = RemoteFileListTransferable(accepted)
  return CompoundTransferable(arrayOf(noFilesTransferable, filesTransferable))
}


/**
 * Reified T lets the cast check the result's class at runtime, so a mismatch gives null instead of
 * throwing.
 */
@RequiresEdt
inline fun <reified T : Any> extractTransferDataOfType(content: Transferable?, flavor: DataFlavor): T? {
  return when {
    content == null || !content.isDataFlavorSupported(flavor) -> null
    else -> {
      try {
        content.getTransferData(flavor) as? T
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    }
  }
}

package com.jetbrains.rdserver.clipboard

import com.jetbrains.rd.ide.model.RemoteFileAddress
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

val remoteFileListDataFlavor: DataFlavor =
  DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "Remote file list", RemoteFileListTransferable::class.java.classLoader)

class RemoteFileListTransferable(private val files: List<RemoteFileAddress>) : Transferable {
  override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(remoteFileListDataFlavor)

  override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == remoteFileListDataFlavor

  override fun getTransferData(flavor: DataFlavor): Any {
    if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
    return files
  }
}

private val unsafeFileNameCharacters = Regex("[\\\\/:*?\"<>|\\x00-\\x1f]")

fun sanitiseRemoteFileNameSegment(segment: String): String = segment.replace(unsafeFileNameCharacters, "_")

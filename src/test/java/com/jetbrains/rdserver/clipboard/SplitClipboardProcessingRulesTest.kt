package com.jetbrains.rdserver.clipboard

import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SplitClipboardProcessingRulesTest {
  private fun fileList(files: List<File>) = object : Transferable {
    override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
    override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
    override fun getTransferData(flavor: DataFlavor): Any = files
  }

  @Test
  fun `model round trip keeps the text and the files of the accepted side`() {
    val hostFile = RemoteFileAddress("/project/a.txt", SplitIde.Host)
    val clientFile = RemoteFileAddress("/home/b.txt", SplitIde.Client)
    val transferable = extractClipboardTransferableFromModel(ClipboardContent("copied", listOf(hostFile, clientFile), false), SplitIde.Host)

    val model = wrapClipboardTransferableIntoModel(transferable, true)

    assertEquals(ClipboardContent("copied", listOf(hostFile), true), model)
  }

  @Test
  fun `without accepted files only the text is offered`() {
    val transferable = extractClipboardTransferableFromModel(
      ClipboardContent("text", listOf(RemoteFileAddress("/home/b.txt", SplitIde.Client)), false), SplitIde.Host)
    assertFalse(transferable.isDataFlavorSupported(remoteFileListDataFlavor))
    assertEquals("text", transferable.getTransferData(DataFlavor.stringFlavor))
  }

  @Test
  fun `local files become addresses on this side when no remote files are given`() {
    val file = File("/tmp/c.txt")
    val model = wrapClipboardTransferableIntoModel(fileList(listOf(file)), false)
    assertEquals(ClipboardContent("", listOf(RemoteFileAddress(file.absolutePath, SplitIde.Client)), false), model)
  }

  @Test
  fun `missing or unreadable content gives nothing`() {
    assertEquals(ClipboardContent("", emptyList(), false), wrapClipboardTransferableIntoModel(null, false))
    val failing = object : Transferable by StringSelection("x") {
      override fun getTransferData(flavor: DataFlavor): Any = throw java.io.IOException("gone")
    }
    assertEquals(null, extractTransferDataOfType<String>(failing, DataFlavor.stringFlavor))
    assertTrue(sanitiseRemoteFileNameSegment("a/b:c").none { it == '/' || it == ':' })
  }
}

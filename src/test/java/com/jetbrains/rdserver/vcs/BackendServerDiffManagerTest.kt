package com.jetbrains.rdserver.vcs

import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.chains.DiffRequestProducer
import com.intellij.diff.chains.SimpleDiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.DiffVirtualFileWithProducers
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.diff.requests.DiffRequest
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.diffViewer.DiffRequestChainModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class BackendServerDiffManagerTest {
  private val request = object : DiffRequest() {
    override fun getTitle() = "a.txt"
  }
  private val producer = object : DiffRequestProducer {
    override fun getName() = "b.txt"
  }

  @Test
  fun `remote diff editor gives a navigatable at the chain index with the viewer state`() {
    val project = ProjectImpl("p", "/p")
    val file = SimpleDiffVirtualFile(request)
    val chain = DiffRequestChainModel()
    val viewer = TwoSideDiffViewerModel()
    chain.index.set(2)
    chain.viewer.set(viewer)
    viewer.state.set(TwoSideState(myViewerSide = 1, caretOffset = 40))

    val navigatable = createDiffNavigatable(project, file, DiffRequestRemoteEditor(file, DiffRequestRemoteEditor.Handler(chain))) as BackendDiffFileEditorNavigatable

    assertSame(file, navigatable.file)
    assertEquals(2, navigatable.index)
    assertEquals(TwoSideState(1, 40), navigatable.ideState)
  }

  @Test
  fun `no navigatable without index or viewer, a viewer without state gives no state`() {
    val project = ProjectImpl("p", "/p")
    val file = SimpleDiffVirtualFile(request)
    val chain = DiffRequestChainModel()
    assertNull(createDiffNavigatable(project, file, DiffRequestRemoteEditor(file, DiffRequestRemoteEditor.Handler(chain))))
    chain.index.set(0)
    assertNull(createDiffNavigatable(project, file, DiffRequestRemoteEditor(file, DiffRequestRemoteEditor.Handler(chain))))
    assertNull(createDiffNavigatable(project, file, DiffRequestRemoteEditor(file, null)))
    chain.viewer.set(OneSideDiffViewerModel())
    val navigatable = createDiffNavigatable(project, file, DiffRequestRemoteEditor(file, DiffRequestRemoteEditor.Handler(chain))) as BackendDiffFileEditorNavigatable
    assertNull(navigatable.ideState)
  }

  @Test
  fun `request chain comes from each kind of diff file`() {
    val chain: DiffRequestChain = SimpleDiffRequestChain.fromProducers(listOf(producer))
    assertEquals(listOf("a.txt"), extractRequestChain(SimpleDiffVirtualFile(request))!!.requests.map { it.name })
    assertSame(chain, extractRequestChain(ChainDiffVirtualFile(chain, "chain")))
    val withProducers = object : DiffVirtualFileWithProducers("producers") {
      override fun collectDiffProducers(selectedOnly: Boolean) = listOf(producer)
    }
    assertEquals(listOf("b.txt"), extractRequestChain(withProducers)!!.requests.map { it.name })
    val provider = object : ChainBackedDiffPreviewProvider {
      override fun createDiffRequestChain() = chain
    }
    assertSame(chain, extractRequestChain(PreviewDiffVirtualFile(provider, "preview")))
    val plain = object : VirtualFile() {
      override fun getName() = "c.txt"
      override fun getPath() = "/c.txt"
    }
    assertNull(extractRequestChain(plain))
  }

  @Test
  fun `long tab names are cut at the first word or shortened`() {
    assertEquals("Short name", getDiffEditorTabName("Short name"))
    assertEquals("Changes", getDiffEditorTabName("Changes in a very long list of modified files"))
    val long = "A".repeat(40) + " tail"
    assertEquals(30, getDiffEditorTabName(long).length)
    assertEquals("A".repeat(29) + "\u2026", getDiffEditorTabName(long))
  }
}

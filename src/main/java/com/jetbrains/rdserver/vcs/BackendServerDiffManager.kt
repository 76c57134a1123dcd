/*
 * Turns the state of an open diff editor into a navigatable, reads a diff request chain back out
 * of the diff virtual file kinds, and shortens tab titles. The navigatable pairs the index of the
 * shown change with a caret state. That state comes from the remote chain model for a remote
 * editor, or is read live from the text viewer for a local change processor.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.chains.SimpleDiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.DiffEditorViewerFileEditor
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.diff.editor.DiffVirtualFileWithProducers
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.diff.tools.util.side.OnesideTextDiffViewer
import com.intellij.diff.tools.util.side.TwosideTextDiffViewer
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.ChangeViewDiffRequestProcessor
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.diffViewer.OneSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideState
import com.jetbrains.rd.ide.model.diffViewer.TwoSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState
import com.jetbrains.rd.util.string.IPrintable

/**
 * Returns null for other editor types, or when the remote model has no chain, index or viewer yet.
 * A viewer of an unknown kind still gives a navigatable, with a null state.
 */
fun createDiffNavigatable(project: Project, file: DiffViewerVirtualFile, editor: FileEditor): FileEditorNavigatable? {
  val index: Int
  val ideState: IPrintable?

  if (editor is DiffRequestRemoteEditor) {
    val editorViewerHandler = editor.handler
    val model = editorViewerHandler?.chainModel ?: return null
    index = model.index.valueOrNull ?: return null
    val viewerModel = model.viewer.valueOrNull ?: return null

    ideState = when (viewerModel) {
      is OneSideDiffViewerModel -> viewerModel.state.valueOrNull
      is TwoSideDiffViewerModel -> viewerModel.state.valueOrNull
      else -> null
    }
  }
  else if (editor is DiffEditorViewerFileEditor) {
    val changeViewer = editor.editorViewer as? ChangeViewDiffRequestProcessor ?: return null
    val allChanges = changeViewer.iterateAllChanges()
    // indexOf gives -1 when the current change is not among the iterated changes, and that value
    // is passed on as is.
    index = allChanges.indexOf(changeViewer.currentChange)

    val activeViewer = changeViewer.activeViewer ?: return null
    ideState = when (activeViewer) {
      is OnesideTextDiffViewer -> OneSideState(
        caretOffset = activeViewer.editor.caretModel.offset
      )
      is TwosideTextDiffViewer -> TwoSideState(
        myViewerSide = activeViewer.currentSide.index,
        caretOffset = activeViewer.currentEditor.caretModel.offset
      )
      else -> null
    }
  }
  else {
    return null
  }

  return BackendDiffFileEditorNavigatable(project, file, index, ideState)
}

internal fun canExtractRequestChain(file : VirtualFile) : Boolean =
  file is SimpleDiffVirtualFile || file is ChainDiffVirtualFile || file is PreviewDiffVirtualFile

internal fun extractRequestChain(file: VirtualFile): DiffRequestChain? {
  // The first matching branch wins, so a file that is both a simple diff file and a file with
  // producers is wrapped from its single request.
  val requestChain = when {
    file is SimpleDiffVirtualFile -> SimpleDiffRequestChain(file.request)
    file is ChainDiffVirtualFile -> file.chain
    file is DiffVirtualFileWithProducers -> file.collectDiffProducers(false)?.let { SimpleDiffRequestChain.fromProducers(it) }
    file is PreviewDiffVirtualFile -> ((file.provider as? ChainBackedDiffPreviewProvider)?.createDiffRequestChain())
    else -> null
  } ?: return null

  return requestChain
}

/**
 * Titles of 30 characters or more are cut at the first space if it falls within the first 30
 * characters. For example, "Fix parser bug in the lexer module" (34 characters) becomes "Fix".
 * Otherwise the title is shortened with an ellipsis to 30 characters. A space at index 0 is
 * ignored.
 */
fun getDiffEditorTabName(tabName: String) : String {
  return if (tabName.length < 30) tabName else {
    val index = tabName.indexOf(' ')
    if (index > 0 && index < 30) tabName.substring(0, index)
    else StringUtil.shortenTextWithEllipsis(tabName, 30, 0)
  }
}

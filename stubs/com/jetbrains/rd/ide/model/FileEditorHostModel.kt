/* Stand-in for the host IDE platform's protocol model: the host asks a client to open or close the editors of a file. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

data class RdOpenFileEditorsRequest(
  val fileId: RdFileId,
  val editorIds: List<RdFileEditorId>,
  val selectedEditorId: RdFileEditorId?,
  val selectAsCurrent: Boolean,
  val requestFocus: Boolean,
)

class FileEditorHostModel {
  val openFileEditors: Signal<RdOpenFileEditorsRequest> = Signal()
  val closeFileWithCopies: Signal<RdFileId> = Signal()
}

val ProjectSessionModel.fileEditorHostModel: FileEditorHostModel
  get() = getOrCreateExtension(FileEditorHostModel::class) { FileEditorHostModel() }

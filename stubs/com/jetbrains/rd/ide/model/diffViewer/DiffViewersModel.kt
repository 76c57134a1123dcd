/* Stand-in for the host IDE platform: protocol models of diff viewers shown to clients. */
package com.jetbrains.rd.ide.model.diffViewer

import com.jetbrains.rd.ide.model.ProjectSessionModel
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.string.IPrintable

class DiffViewersModel

val ProjectSessionModel.diffViewersModel: DiffViewersModel
  get() = getOrCreateExtension(DiffViewersModel::class) { DiffViewersModel() }

data class OneSideState(val caretOffset: Int) : IPrintable

data class TwoSideState(val myViewerSide: Int, val caretOffset: Int) : IPrintable

abstract class DiffViewerModel

class OneSideDiffViewerModel : DiffViewerModel() {
  val state: OptProperty<OneSideState> = OptProperty()
}

class TwoSideDiffViewerModel : DiffViewerModel() {
  val state: OptProperty<TwoSideState> = OptProperty()
}

class DiffRequestChainModel {
  val index: OptProperty<Int> = OptProperty()
  val viewer: OptProperty<DiffViewerModel> = OptProperty()
}

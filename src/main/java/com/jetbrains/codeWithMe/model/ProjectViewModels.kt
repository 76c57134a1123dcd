package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.ProjectSessionModel
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

abstract class AbstractRdProjectViewDndAction(val actionType: RdDndActionType, val orderType: RdDndOrderType)

/** Project-view items moved or copied onto another item of the same view. */
class DndItemsInsideSelf(
  val itemsIds: List<Int>,
  val targetId: Int,
  actionType: RdDndActionType,
  orderType: RdDndOrderType
) : AbstractRdProjectViewDndAction(actionType, orderType)

/** Files of the client's file system dropped on a project-view item. */
class DndFileFromClientFsToBackend(
  val items: List<RemoteFileAddress>,
  val targetId: Int,
  actionType: RdDndActionType,
  orderType: RdDndOrderType
) : AbstractRdProjectViewDndAction(actionType, orderType)

/** Project-view items dropped outside the client, to be copied to the client's file system. */
class DndFileFromBackendToClientFs(
  val itemsIds: List<Int>,
  actionType: RdDndActionType,
  orderType: RdDndOrderType
) : AbstractRdProjectViewDndAction(actionType, orderType)

/** One node of a backend project-view pane; a node without a parent id is a top-level node. */
data class RdProjectViewNodeDescriptor(
  val parentId: Int?,
  val name: String,
  val icon: IconModel?,
  val filePath: String?,
  val dndTargetType: RdDndTargetType?
)

class RdProjectViewPaneModel(
  val id: String,
  val name: String,
  val weight: Int,
  val icon: IconModel?,
  val popupActionGroup: String,
  val dndEnabled: Boolean
) {
  val nodes = ViewableMap<Int, RdProjectViewNodeDescriptor>()
  val navigate = Signal<Int>()
  val runDndAction = RdCall<AbstractRdProjectViewDndAction, Unit>()
  val deleteItems = RdCall<List<Int>, Unit>()
}

class ProjectViewModel {
  val panes = ViewableMap<String, RdProjectViewPaneModel>()
}

val ProjectSessionModel.projectViewModel: ProjectViewModel
  get() = getOrCreateExtension(ProjectViewModel::class) { ProjectViewModel() }

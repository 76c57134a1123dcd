/* Stand-in for the host IDE platform's protocol model: undo requests of a client, and the commands and stack sizes the host sends back in patches. */
package com.jetbrains.rd.ide.model

import com.intellij.platform.project.ProjectId

abstract class RdAbstractUndoRequest(val projectId: ProjectId) : RdRequest()

/**
 * Undo (or redo) in a file editor, or globally without one. The client sends the sizes of its stacks: index 0 holds
 * the global stack, index i + 1 the stack of [fileIds] i.
 */
class RdUndoRedoRequest(
  projectId: ProjectId,
  val fileEditorId: RdFileEditorId?,
  val isUndo: Boolean,
  val fileIds: List<RdFileId>,
  val undoStackSizes: List<Int>,
  val redoStackSizes: List<Int>,
) : RdAbstractUndoRequest(projectId)

class RdUndoFlushRequest(projectId: ProjectId) : RdAbstractUndoRequest(projectId)

/** The host's stack sizes after an undo; -1 where they differ from the client's. A null file stands for the global stacks. */
data class RdStackSizeItem(val fileId: RdFileId?, val undoStackSize: Int, val redoStackSize: Int) : RdPatchItem()

data class RdCmdItem(val descriptor: RdPatchCmdDescriptor) : RdPatchItem()

abstract class RdPatchCmdDescriptor(val projectId: ProjectId?)

class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, projectId: ProjectId?) : RdPatchCmdDescriptor(projectId)

class RdPatchCmdDescriptorUpdate(val name: String, val groupId: RdCmdGroupId?, projectId: ProjectId?) : RdPatchCmdDescriptor(projectId)

class RdPatchCmdDescriptorFinish(projectId: ProjectId?) : RdPatchCmdDescriptor(projectId)

class RdPatchUndoableActionUpdate(
  val type: String,
  val affectedDocuments: List<RdFileId>?,
  val isGlobal: Boolean,
  projectId: ProjectId?,
) : RdPatchCmdDescriptor(projectId)

/** The group of a command: commands of one group are undone together. */
abstract class RdCmdGroupId

class RdTrnspGroupId : RdCmdGroupId()

class RdEdtGroupId : RdCmdGroupId()

class RdDelGroupId : RdCmdGroupId()

data class RdStringGroupId(val id: String) : RdCmdGroupId()

data class RdIntGroupId(val id: Int) : RdCmdGroupId()

data class RdDocGroupId(val fileId: RdFileId) : RdCmdGroupId()

data class RdUndoGroupId(val textControlId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()

package com.jetbrains.rd.platform.codeWithMe.undo

import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project

/**
 * The undo manager of a project shared between host and client: the commands it records are reported to the
 * [UndoSpy] it creates, so that the other side can replay them.
 */
abstract class RdAbstractUndoManager(project: Project) : UndoManagerImpl(project) {
    abstract override fun createUndoSpy(): UndoSpy

    /** Whether an undoable change may be attributed to the client that made it. */
    abstract fun canUseOriginator(): Boolean

    fun isUndoRedoAvailable(fileEditor: FileEditor?, isUndo: Boolean): Boolean =
        if (isUndo) isUndoAvailable(fileEditor) else isRedoAvailable(fileEditor)

    fun undoOrRedo(fileEditor: FileEditor?, isUndo: Boolean) {
        if (isUndo) undo(fileEditor) else redo(fileEditor)
    }
}

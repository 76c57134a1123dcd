package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.RdFileId

/** A document of the undo stacks and the id under which the client knows its file. */
internal data class UndoDocument(val fileId: RdFileId, val docRef: DocumentReference)

/** The documents undoable or redoable from [fileEditor] (all of them without one) whose files the client knows. */
internal fun BackendUndoManager.getDocRefs(session: ClientAppSession, fileEditor: FileEditor?): List<UndoDocument> =
    getDocumentReferences(fileEditor).mapNotNull { docRef -> getFileId(session, docRef)?.let { UndoDocument(it, docRef) } }

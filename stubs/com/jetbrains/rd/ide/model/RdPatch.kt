/* Stand-in for the host IDE platform: protocol model, a patch of changes (documents, carets, undo) the host sends to a client. */
package com.jetbrains.rd.ide.model

abstract class RdPatchItem

/** The version a client holds of one synchronised item once it has applied a patch. */
data class RdItemVersion(val itemId: String, val version: Long)

data class RdPatch(val items: List<RdPatchItem>, val expectedItemVersions: List<RdItemVersion>)

data class RdDocumentInitialText(val documentId: RdDocumentId, val text: String) : RdPatchItem()

data class RdEditorCaretState(val textControlId: TextControlId, val offset: Int) : RdPatchItem()

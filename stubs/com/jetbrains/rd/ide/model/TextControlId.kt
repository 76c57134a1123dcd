/* Stand-in for the host IDE platform's protocol model: the id of a text control (an editor over a document) shared by both sides. */
package com.jetbrains.rd.ide.model

data class TextControlId(val editorId: String, val documentId: RdDocumentId = RdDocumentId(""))

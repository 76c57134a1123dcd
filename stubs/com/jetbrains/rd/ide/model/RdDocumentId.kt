/* Stand-in for the host IDE platform: protocol model, the id of a document shared with clients. */
package com.jetbrains.rd.ide.model

data class RdDocumentId(val id: String)

/* Stand-in for the host IDE platform's protocol model: the id under which a file editor of the host is known to a client. */
package com.jetbrains.rd.ide.model

data class RdFileEditorId(val id: Int)

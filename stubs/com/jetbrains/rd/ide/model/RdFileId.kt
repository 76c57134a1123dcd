/* Stand-in for the host IDE platform's protocol model: the id under which a file is shared between both sides. */
package com.jetbrains.rd.ide.model

data class RdFileId(val id: Int)

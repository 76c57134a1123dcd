/* Stand-in for the host IDE platform's protocol model: a file type named across both sides. */
package com.jetbrains.rd.ide.model

data class RdFileType(val name: String)

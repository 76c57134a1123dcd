/* Stand-in for the host IDE platform: files too large to load into an editor. */
@file:JvmName("FileSizeLimitKt")
package com.intellij.openapi.vfs

const val MAX_EDITABLE_FILE_LENGTH: Long = 20L * 1024 * 1024

fun VirtualFile.isTooLarge(): Boolean = !isDirectory && length > MAX_EDITABLE_FILE_LENGTH

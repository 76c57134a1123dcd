/* Stand-in for the host IDE platform: a file of a saved editor layout, restored at start-up. */
package com.intellij.platform.fileEditor

import com.intellij.openapi.vfs.VirtualFileManager

data class FileEntry(val url: String) {
  val protocol: String?
    get() = VirtualFileManager.extractProtocol(url)
}

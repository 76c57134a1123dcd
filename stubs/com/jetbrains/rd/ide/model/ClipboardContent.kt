/* Stand-in for the host IDE platform: protocol model, clipboard text and files passed between host and client. */
package com.jetbrains.rd.ide.model

data class ClipboardContent(
  val text: String,
  val remoteFiles: List<RemoteFileAddress>,
  val internal: Boolean
)

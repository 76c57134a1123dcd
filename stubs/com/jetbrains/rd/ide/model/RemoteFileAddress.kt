/* Stand-in for the host IDE platform: protocol model, a file path on one side of a split IDE. */
package com.jetbrains.rd.ide.model

data class RemoteFileAddress(
  val path: String,
  val origin: SplitIde
)

/* Stand-in for the host IDE platform: protocol model, the side of a split IDE (host or client). */
package com.jetbrains.rd.ide.model

enum class SplitIde {
  Host,
  Client
}

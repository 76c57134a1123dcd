/* Stand-in for the host IDE protocol model: the side a client docks a tool window to. */
package com.jetbrains.ide.model.uiautomation

enum class BeToolWindowAnchor {
  Left,
  Right,
  Bottom,
  Top
}

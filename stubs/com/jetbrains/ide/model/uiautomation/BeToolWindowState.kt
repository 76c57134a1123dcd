/* Stand-in for the host IDE protocol model: whether a client shows a tool window. */
package com.jetbrains.ide.model.uiautomation

enum class BeToolWindowState {
  Hidden,
  Shown,
  Active
}

/* Stand-in for the host IDE protocol model: a panel that scrolls its content. */
package com.jetbrains.ide.model.uiautomation

class BeScrollablePanel(val content: BeControl, val scrollPolicy: BeScrollbarPolicy) : BeControl() {
  override val children: List<BeControl>
    get() = listOf(content)
}

/* Stand-in for the host IDE protocol model: a titled panel whose content can be collapsed and expanded. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded: IProperty<Boolean> = Property(expanded)

  override val children: List<BeControl>
    get() = listOf(content)
}

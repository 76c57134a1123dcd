/* Stand-in for the host IDE protocol model: one line of a tree grid, with its cells and child lines. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeTreeGridLine(val cells: List<BeControl> = emptyList()) : BeControl() {
  val isSelected: IProperty<Boolean> = Property(false)
  val isExpanded: IProperty<Boolean> = Property(false)
  val lines: IMutableViewableList<BeTreeGridLine> = ViewableList()

  override val children: List<BeControl>
    get() = cells + lines
}

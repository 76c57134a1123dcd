/* Stand-in for the host IDE protocol model: a table of lines with a selection, and a toolbar above it. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeTableWithToolbar : BeControl() {
  val lines: IMutableViewableList<BeTreeGridLine> = ViewableList()
  val selectedIndex: IProperty<Int> = Property(-1)
  val toolbarItems: IMutableViewableList<BeControl> = ViewableList()

  override val children: List<BeControl>
    get() = toolbarItems + lines
}

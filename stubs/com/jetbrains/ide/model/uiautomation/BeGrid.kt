/* Stand-in for the host IDE protocol model: a grid of controls, laid out in rows or columns. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.ViewableList

enum class BeOrientation { Horizontal, Vertical }

open class BeGrid(val orientation: BeOrientation = BeOrientation.Vertical) : BeControl() {
  val items: IMutableViewableList<BeControl> = ViewableList()

  override val children: List<BeControl>
    get() = items
}

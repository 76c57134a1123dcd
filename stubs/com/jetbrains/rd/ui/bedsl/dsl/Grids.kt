/* Stand-in for the rd UI DSL (bedsl): grids built row by row or column by column. */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeOrientation
import com.jetbrains.ide.model.uiautomation.BeSizingType

open class GridBuilder(orientation: BeOrientation) {
  val grid: BeGrid = BeGrid(orientation)

  fun add(control: BeControl) {
    grid.items.add(control)
  }
}

class VerticalGridBuilder : GridBuilder(BeOrientation.Vertical) {
  fun row(init: () -> BeControl) = add(init())

  fun row(sizing: BeSizingType, init: () -> BeControl) = add(init())
}

class HorizontalGridBuilder : GridBuilder(BeOrientation.Horizontal) {
  fun column(init: () -> BeControl) = add(init())
}

fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeGrid = VerticalGridBuilder().apply(init).grid

/**
 * A grid of rows of controls: [newRowChild] starts a row with its first control, [existingRowChild] adds a control to the
 * row last started.
 */
class SpanGridBuilder {
  val grid: BeGrid = BeGrid(BeOrientation.Vertical)
  private var currentRow: BeGrid? = null

  fun newRowChild(width: BeSizingType, height: BeSizingType, span: Int, stretch: Boolean = false, init: () -> BeControl) {
    val row = BeGrid(BeOrientation.Horizontal)
    grid.items.add(row)
    currentRow = row
    row.items.add(init())
  }

  fun existingRowChild(width: BeSizingType, span: Int, stretch: Boolean = false, init: () -> BeControl) {
    (currentRow ?: error("No row started")).items.add(init())
  }
}

fun verticalGrid(key: String, init: SpanGridBuilder.() -> Unit): BeGrid = SpanGridBuilder().apply(init).grid

fun horizontalGrid(init: HorizontalGridBuilder.() -> Unit): BeGrid = HorizontalGridBuilder().apply(init).grid

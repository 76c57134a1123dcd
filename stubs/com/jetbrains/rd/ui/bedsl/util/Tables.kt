/* Stand-in for the rd UI DSL (bedsl): the columns and settings of tables. */
package com.jetbrains.rd.ui.bedsl.util

import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeUnitSize

class ColumnDefinition(val name: String, val size: BeUnitSize, val alignment: BeAlignment)

class TreeSettings(val isTree: Boolean, val showHeader: Boolean = true, val name: String = "")

class TreeConfiguration(val columns: List<ColumnDefinition>, val settings: TreeSettings) {
  companion object {
    fun columnDefinitions(columns: List<ColumnDefinition>, settings: TreeSettings): TreeConfiguration = TreeConfiguration(columns, settings)
  }
}

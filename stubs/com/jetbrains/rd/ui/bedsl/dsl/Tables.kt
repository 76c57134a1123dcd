/* Stand-in for the rd UI DSL (bedsl): a table with one selected line and a toolbar of buttons acting on the selection. */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTableWithToolbar
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.ui.bedsl.util.TreeConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IViewableList

enum class BeTableAction { ADD, REMOVE, EDIT, UP, DOWN }

class TableToolbarBuilder(private val table: BeTableWithToolbar) {
  fun addItem(control: BeControl) {
    table.toolbarItems.add(control)
  }

  /** A toolbar button that runs [action] on the index of the selected line, when a line is selected. */
  fun buttonWithAction(action: BeTableAction, handler: (Int) -> Unit) {
    val button = BeButton(action.name)
    button.click.advise(Lifetime.Eternal) { table.selectedIndex.value.takeIf { it >= 0 }?.let(handler) }
    table.toolbarItems.add(button)
  }
}

fun BeTableWithToolbar.init(builder: TableToolbarBuilder.() -> Unit): BeTableWithToolbar = apply { TableToolbarBuilder(this).builder() }

/**
 * A table with a line per item of [items], its cells made by [lineBuilder]; the selected line and [selected] follow each other.
 */
fun <T : Any> singleSelectionTableWithToolbar(
  selected: IProperty<T?>,
  items: IViewableList<T>,
  lifetime: Lifetime,
  configuration: TreeConfiguration,
  lineBuilder: (Lifetime, T, Int) -> List<BeControl>,
): BeTableWithToolbar {
  val table = BeTableWithToolbar()
  items.view(lifetime) { lineLifetime, (index, item) ->
    val line = BeTreeGridLine(lineBuilder(lineLifetime, item, index))
    table.lines.add(index, line)
    lineLifetime.onTermination { table.lines.remove(line) }
  }
  table.selectedIndex.advise(lifetime) { index -> selected.set(items.getOrNull(index)) }
  return table
}

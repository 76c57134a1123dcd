/* Stand-in for the rd UI DSL (bedsl): building controls. */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

fun label(text: String): BeLabel = BeLabel(Property(text))

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

/**
 * A drop-down of [items] with [selected] chosen; choosing another item calls [onSelected] with the item mapped by [mapper].
 */
fun <T> combobox(
  lifetime: Lifetime,
  items: List<T>,
  selected: T,
  tooltip: String,
  onSelected: (T) -> Unit,
  mapper: (T) -> BeControl,
): BeComboBox {
  val controls = items.map(mapper)
  val comboBox = BeComboBox(items.indexOf(selected).takeIf { it >= 0 }?.let { controls[it] } ?: mapper(selected))
  comboBox.values.addAll(controls)
  comboBox.selected.change.advise(lifetime) { control ->
    val index = comboBox.values.indexOf(control ?: return@advise)
    if (index >= 0 && index < items.size) onSelected(items[index])
  }
  return comboBox
}

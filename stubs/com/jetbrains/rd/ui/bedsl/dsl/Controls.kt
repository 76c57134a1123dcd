/* Stand-in for the rd UI DSL (bedsl): building controls. */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeCheckBox
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto

fun label(text: String): BeLabel = BeLabel(Property(text))

/** A label that shows the text of [text] as it changes. */
fun label(text: IPropertyView<String>, lifetime: Lifetime): BeLabel =
  BeLabel(Property(text.value)).also { label -> text.flowInto(lifetime, label.text) }

/** A text box that shows the property and writes what is typed back into it. */
fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox = text.textBox(lifetime)

/** A check box that shows the property and writes its state back into it. */
fun checkbox(text: String, checked: IProperty<Boolean>, lifetime: Lifetime): BeCheckBox {
  val checkBox = BeCheckBox(text, Property(checked.value))
  checked.flowInto(lifetime, checkBox.checked)
  checkBox.checked.flowInto(lifetime, checked)
  return checkBox
}

fun scrollablePanel(scrollPolicy: BeScrollbarPolicy, init: () -> BeControl): BeScrollablePanel = BeScrollablePanel(init(), scrollPolicy)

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

/** A drop-down of [items] showing the value of [selected]; choosing an item sets it. */
fun <T> combobox(selected: IProperty<T>, lifetime: Lifetime, items: List<T>, mapper: (T) -> BeControl): BeComboBox {
  val comboBox = combobox(lifetime, items, selected.value, "", { selected.set(it) }, mapper)
  selected.change.advise(lifetime) { value ->
    comboBox.values.getOrNull(items.indexOf(value))?.let { comboBox.selected.set(it) }
  }
  return comboBox
}

/*
 * Stand-in for the host IDE platform: the Kotlin UI DSL. panel { } builds a DialogPanel of rows laid out top to
 * bottom; bindings read their property into the component when built and write it back on DialogPanel.apply().
 */
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.ActionLink
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import java.awt.event.ItemEvent
import javax.swing.AbstractButton
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.Icon
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

enum class AlignX { LEFT, CENTER, RIGHT, FILL }

enum class RightGap { SMALL, COLUMNS }

enum class TopGap { SMALL, MEDIUM }

interface MutableProperty<T> {
  fun get(): T
  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> {
  val property = this
  return object : MutableProperty<T?> {
    override fun get(): T? = property.get()
    override fun set(value: T?) {
      if (value != null) property.set(value)
    }
  }
}

open class IntelliJSpacingConfiguration {
  open val verticalComponentGap: Int = 6
}

fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel(FlowLayout(FlowLayout.LEFT, 0, 0))
  val root = Panel(dialogPanel, IntelliJSpacingConfiguration())
  root.init()
  dialogPanel.add(root.component)
  return dialogPanel
}

class Panel internal constructor(internal val dialogPanel: DialogPanel, private var spacing: IntelliJSpacingConfiguration) {
  val component: JPanel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
  internal var buttonsGroup: ButtonsGroup? = null

  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val row = Row(this, spacing.verticalComponentGap)
    if (label != null) row.add(JLabel(label))
    row.init()
    component.add(row.component)
    return row
  }

  fun panel(init: Panel.() -> Unit): Panel {
    val nested = Panel(dialogPanel, spacing)
    nested.buttonsGroup = buttonsGroup
    nested.init()
    component.add(nested.component)
    return nested
  }

  fun customizeSpacingConfiguration(spacingConfiguration: IntelliJSpacingConfiguration, init: Panel.() -> Unit) {
    val previous = spacing
    spacing = spacingConfiguration
    try {
      init()
    }
    finally {
      spacing = previous
    }
  }

  fun buttonsGroup(title: String? = null, init: Panel.() -> Unit): ButtonsGroup {
    val group = ButtonsGroup(dialogPanel)
    val previous = buttonsGroup
    buttonsGroup = group
    try {
      if (!title.isNullOrEmpty()) row { label(title) }
      init()
    }
    finally {
      buttonsGroup = previous
    }
    return group
  }
}

class ButtonsGroup internal constructor(internal val dialogPanel: DialogPanel) {
  private val group = ButtonGroup()
  internal val buttons = mutableListOf<Pair<JRadioButton, Any?>>()

  internal fun add(button: JRadioButton, value: Any?) {
    group.add(button)
    buttons.add(button to value)
  }
}

fun <T> ButtonsGroup.bind(property: KMutableProperty0<T>): ButtonsGroup {
  buttons.firstOrNull { it.second == property.get() }?.first?.isSelected = true
  dialogPanel.registerApply {
    @Suppress("UNCHECKED_CAST")
    buttons.firstOrNull { it.first.isSelected }?.let { property.set(it.second as T) }
  }
  return this
}

class Row internal constructor(private val parent: Panel, verticalGap: Int) {
  val component: JPanel = JPanel(FlowLayout(FlowLayout.LEFT, 4, 0)).apply {
    border = BorderFactory.createEmptyBorder(verticalGap / 2, 0, verticalGap / 2, 0)
  }

  internal fun <T : JComponent> add(component: T): Cell<T> {
    this.component.add(component)
    return Cell(component, parent.dialogPanel)
  }

  fun label(text: String): Cell<JLabel> = add(JLabel(text))

  fun comment(text: String): Cell<JLabel> = add(JLabel(text).apply { foreground = java.awt.Color.GRAY })

  fun icon(icon: Icon): Cell<JLabel> = add(JLabel(icon))

  fun radioButton(text: String, value: Any? = null): Cell<JRadioButton> {
    val button = JRadioButton(text)
    parent.buttonsGroup?.add(button, value)
    return add(button)
  }

  fun textFieldWithBrowseButton(browseDialogTitle: String? = null): Cell<TextFieldWithBrowseButton> =
    add(TextFieldWithBrowseButton(browseDialogTitle ?: ""))

  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> {
    val comboBox = JComboBox<T>()
    items.forEach { comboBox.addItem(it) }
    return add(comboBox)
  }

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<ActionLink> = add(ActionLink(text) { action(it) })

  fun topGap(topGap: TopGap): Row {
    val insets = component.border.getBorderInsets(component)
    val gap = if (topGap == TopGap.SMALL) 8 else 16
    component.border = BorderFactory.createEmptyBorder(insets.top + gap, 0, insets.bottom, 0)
    return this
  }
}

class Cell<out T : JComponent> internal constructor(val component: T, internal val dialogPanel: DialogPanel) {
  fun gap(rightGap: RightGap): Cell<T> = this

  fun align(align: AlignX): Cell<T> = this

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  fun onChanged(listener: (T) -> Unit): Cell<T> {
    when (val c = component) {
      is TextFieldWithBrowseButton -> onDocumentChange(c.textField) { listener(component) }
      is JTextComponent -> onDocumentChange(c) { listener(component) }
      is AbstractButton -> c.addItemListener { listener(component) }
      is JComboBox<*> -> c.addItemListener { if (it.stateChange == ItemEvent.SELECTED) listener(component) }
    }
    return this
  }

  fun validationOnApply(validation: (T) -> ValidationInfo?): Cell<T> {
    dialogPanel.registerValidation { validation(component) }
    return this
  }

  private fun onDocumentChange(textComponent: JTextComponent, listener: () -> Unit) {
    textComponent.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = listener()
      override fun removeUpdate(e: DocumentEvent) = listener()
      override fun changedUpdate(e: DocumentEvent) = listener()
    })
  }
}

fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> {
  component.isSelected = value
  return this
}

fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(property: KMutableProperty0<String>): Cell<T> {
  component.text = property.get()
  dialogPanel.registerApply { property.set(component.text) }
  return this
}

fun <T, C : JComboBox<T>> Cell<C>.bindItem(property: MutableProperty<T?>): Cell<C> {
  component.selectedItem = property.get()
  dialogPanel.registerApply {
    @Suppress("UNCHECKED_CAST")
    property.set(component.selectedItem as T?)
  }
  return this
}

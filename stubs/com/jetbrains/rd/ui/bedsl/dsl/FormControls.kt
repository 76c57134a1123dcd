/* Stand-in for the rd UI DSL (bedsl): text boxes bound to properties, validation rules, icons, rich text, margins. */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeMargins
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.RichText
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import javax.swing.Icon

/** A text box that shows the property and writes what is typed back into it. */
fun IProperty<String>.textBox(lifetime: Lifetime): BeTextBox {
  val textBox = BeTextBox(Property(value))
  flowInto(lifetime, textBox.text)
  textBox.text.flowInto(lifetime, this)
  return textBox
}

/** Checks the text with [rule] whenever it changes; the outcome is the text box's validation result. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.flowInto(lifetime, validationResult) { rule(it).let { result -> ValidationResult(result.states, result.message) } }
}

fun icon(lifetime: Lifetime, icon: IPropertyView<Icon>): BeIcon = BeIcon().also { control -> icon.flowInto(lifetime, control.icon) }

fun richText(text: RichText): BeRichText = BeRichText(Property(text))

/** Puts [control] in the grid in place of what it held. */
fun BeGrid.setElement(control: BeControl) {
  items.clear()
  items.add(control)
}

fun <T : BeControl> T.withMargin(margin: BeMargins): T = this

fun <T : BeControl> T.withMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): T = withMargin(BeMargins(left, top, right, bottom))

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = this

/** [minWidth] and [minHeight] are the smallest width and height of the control; 0 leaves a side free. */
fun <T : BeControl> T.withMinSize(minWidth: Int = 0, minHeight: Int = 0): T = this

/** [maxWidth] and [maxHeight] are the largest width and height of the control; 0 leaves a side free. */
fun <T : BeControl> T.withMaxSize(maxWidth: Int = 0, maxHeight: Int = 0): T = this

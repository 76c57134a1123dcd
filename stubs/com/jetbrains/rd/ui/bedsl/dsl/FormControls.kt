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
import java.util.Collections
import java.util.WeakHashMap
import javax.swing.Icon

/** A text box that shows the property and writes what is typed back into it. */
fun IProperty<String>.textBox(lifetime: Lifetime): BeTextBox {
  val textBox = BeTextBox(Property(value))
  advise(lifetime) { textBox.text.set(it) }
  textBox.text.advise(lifetime) { set(it) }
  return textBox
}

/** Checks the text with [rule] whenever it changes; the outcome is the text box's validation result. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { validationResult.set(rule(it).let { result -> ValidationResult(result.states, result.message) }) }
}

fun icon(lifetime: Lifetime, icon: IPropertyView<Icon>): BeIcon = BeIcon().also { control -> icon.advise(lifetime) { control.icon.set(it) } }

fun richText(text: RichText): BeRichText = BeRichText(Property(text))

/** Puts [control] in the grid in place of what it held. */
fun BeGrid.setElement(control: BeControl) {
  items.clear()
  items.add(control)
}

private val margins: MutableMap<BeControl, BeMargins> = Collections.synchronizedMap(WeakHashMap())

val BeControl.margin: BeMargins?
  get() = margins[this]

fun <T : BeControl> T.withMargin(margin: BeMargins): T = apply { margins[this] = margin }

fun <T : BeControl> T.withMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): T = withMargin(BeMargins(left, top, right, bottom))

private val textStyles: MutableMap<BeControl, BeFontStyle> = Collections.synchronizedMap(WeakHashMap())

val BeControl.textStyle: BeFontStyle?
  get() = textStyles[this]

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { textStyles[this] = style }

private val minSizes: MutableMap<BeControl, Pair<Int, Int>> = Collections.synchronizedMap(WeakHashMap())
private val maxSizes: MutableMap<BeControl, Pair<Int, Int>> = Collections.synchronizedMap(WeakHashMap())

/** The smallest width and height of the control; 0 leaves a side free. */
val BeControl.minSize: Pair<Int, Int>?
  get() = minSizes[this]

/** The largest width and height of the control; 0 leaves a side free. */
val BeControl.maxSize: Pair<Int, Int>?
  get() = maxSizes[this]

fun <T : BeControl> T.withMinSize(minWidth: Int = 0, minHeight: Int = 0): T = apply { minSizes[this] = minWidth to minHeight }

fun <T : BeControl> T.withMaxSize(maxWidth: Int = 0, maxHeight: Int = 0): T = apply { maxSizes[this] = maxWidth to maxHeight }

/* Stand-in for the host IDE protocol model: styled text, and a control that shows it. */
package com.jetbrains.ide.model.uiautomation

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class RichText(val text: String, val attributes: SimpleTextAttributes = SimpleTextAttributes.REGULAR_ATTRIBUTES) {
  override fun toString(): String = text
}

class BeRichText(val text: IProperty<RichText> = Property(RichText(""))) : BeControl()

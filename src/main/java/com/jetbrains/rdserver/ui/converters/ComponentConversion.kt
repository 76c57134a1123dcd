package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import java.awt.Component
import java.awt.Container
import javax.swing.JLabel
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

/**
 * The client control for this component: by its declared converter, else a label, a text box or a grid of the
 * converted children.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  @Suppress("UNCHECKED_CAST")
  val converter = RdConverter.findConverter(this) as RdConverter<Component>?
  if (converter != null) return converter.convert(this, trackOptions, lifetime)
  val control = when (this) {
    is JLabel -> BeLabel(Property(text ?: ""))
    is JTextComponent -> convertTextComponent(this, trackOptions, lifetime)
    is Container -> BeGrid().also { grid -> components.forEach { grid.items.add(it.toBeModel(trackOptions, lifetime)) } }
    else -> BeControl()
  }
  ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(this, trackOptions, control, lifetime)
  return control
}

private fun convertTextComponent(component: JTextComponent, trackOptions: TrackOptions, lifetime: Lifetime): BeTextBox {
  val textBox = BeTextBox(Property(component.text))
  if (trackOptions.componentChangeTrack) {
    val listener = object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = textBox.text.set(component.text)
      override fun removeUpdate(e: DocumentEvent) = textBox.text.set(component.text)
      override fun changedUpdate(e: DocumentEvent) = textBox.text.set(component.text)
    }
    lifetime.bracketIfAlive({ component.document.addDocumentListener(listener) }, { component.document.removeDocumentListener(listener) })
  }
  if (trackOptions.modelChangeTrack) {
    textBox.text.change.advise(lifetime) { text ->
      if (text == component.text) return@advise
      trackOptions.beforeModelChange?.invoke()
      component.text = text
      trackOptions.afterModelChange?.invoke()
    }
  }
  return textBox
}

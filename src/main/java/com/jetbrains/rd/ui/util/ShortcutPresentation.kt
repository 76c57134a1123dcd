package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.ShortcutSet
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.KeyStroke

/** The keyboard shortcuts of the set as texts, such as "Ctrl+Shift+A". */
val ShortcutSet.stringPresentation: List<String>
  get() = shortcuts.filterIsInstance<KeyboardShortcut>().map { shortcut ->
    listOfNotNull(shortcut.firstKeyStroke, shortcut.secondKeyStroke).joinToString(", ") { it.presentation() }
  }

private fun KeyStroke.presentation(): String {
  val modifiers = InputEvent.getModifiersExText(modifiers)
  val key = KeyEvent.getKeyText(keyCode)
  return if (modifiers.isEmpty()) key else "$modifiers+$key"
}

/*
 * Stand-in for the rd UI DSL (bedsl): behaviours added to a control. A control gets one behaviour wrapper; adding to
 * the wrapper adds to it. A behaviour is removed when its lifetime ends.
 */
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

private fun BeControl.behaviorWrapper(): BeBehaviorControl = this as? BeBehaviorControl ?: BeBehaviorControl(this)

fun BeControl.withCustomShortcut(lifetime: Lifetime, shortcutSet: ShortcutSet, enabled: Boolean, action: () -> Unit): BeBehaviorControl {
  val wrapper = behaviorWrapper()
  if (!enabled) return wrapper
  val keyStrokes = shortcutSet.shortcuts.filterIsInstance<KeyboardShortcut>().map { it.firstKeyStroke }
  val entry = keyStrokes to action
  lifetime.bracketIfAlive({ wrapper.shortcuts.add(entry) }, { wrapper.shortcuts.remove(entry) })
  return wrapper
}

fun BeControl.withDoubleClick(lifetime: Lifetime, action: () -> Unit): BeBehaviorControl {
  val wrapper = behaviorWrapper()
  lifetime.bracketIfAlive({ wrapper.doubleClickActions.add(action) }, { wrapper.doubleClickActions.remove(action) })
  return wrapper
}

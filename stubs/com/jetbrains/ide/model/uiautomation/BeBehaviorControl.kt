/* Stand-in for the host IDE protocol model: a control wrapped with behaviours: shortcuts and double click. */
package com.jetbrains.ide.model.uiautomation

import javax.swing.KeyStroke

class BeBehaviorControl(val control: BeControl) : BeControl() {
  val shortcuts: MutableList<Pair<List<KeyStroke>, () -> Unit>> = ArrayList()
  val doubleClickActions: MutableList<() -> Unit> = ArrayList()

  fun onShortcut(keyStroke: KeyStroke): Boolean {
    val actions = shortcuts.filter { keyStroke in it.first }
    actions.forEach { it.second() }
    return actions.isNotEmpty()
  }

  fun onDoubleClick() = doubleClickActions.forEach { it() }

  override val children: List<BeControl>
    get() = listOf(control)
}

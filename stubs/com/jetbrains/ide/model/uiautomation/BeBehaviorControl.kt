/* Stand-in for the host IDE protocol model: a control wrapped with behaviours: shortcuts and double click. */
package com.jetbrains.ide.model.uiautomation

class BeBehaviorControl(val control: BeControl) : BeControl() {
  override val children: List<BeControl>
    get() = listOf(control)
}

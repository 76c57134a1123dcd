/* Stand-in for the host IDE protocol model: a button, optionally with the behaviour of a dialog's OK or Cancel button. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Signal

enum class BeCommonBehavior { DIALOG_ACCEPT_BUTTON, DIALOG_CANCEL_BUTTON }

class BeButton(val text: String, val behavior: BeCommonBehavior? = null) : BeControl() {
  val click: Signal<Unit> = Signal()
}

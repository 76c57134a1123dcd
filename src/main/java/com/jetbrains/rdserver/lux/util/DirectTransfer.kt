package com.jetbrains.rdserver.lux.util

import java.awt.Component
import javax.swing.JComponent

/** Marks a component whose window reaches the client as a picture, not as converted controls. */
const val DIRECT_TRANSFER_PROPERTY: String = "lux.directTransfer"

/** Whether this component or one of its parents is shown on the client by direct transfer. */
fun Component.isUnderDirectTransfer(): Boolean =
  generateSequence(this) { it.parent }.any { (it as? JComponent)?.getClientProperty(DIRECT_TRANSFER_PROPERTY) == true }

/*
 * Stand-in for the host IDE platform: the panel the UI DSL builds; apply() writes the components'
 * values back to the bound properties.
 */
package com.intellij.openapi.ui

import java.awt.LayoutManager
import javax.swing.JPanel

class DialogPanel(layout: LayoutManager) : JPanel(layout) {
  private val applyCallbacks = mutableListOf<() -> Unit>()
  private val validations = mutableListOf<() -> ValidationInfo?>()

  fun registerApply(callback: () -> Unit) {
    applyCallbacks.add(callback)
  }

  fun registerValidation(validation: () -> ValidationInfo?) {
    validations.add(validation)
  }

  fun validateAll(): List<ValidationInfo> = validations.mapNotNull { it() }

  fun apply() {
    applyCallbacks.forEach { it() }
  }
}

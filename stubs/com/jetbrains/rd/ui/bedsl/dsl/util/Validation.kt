/* Stand-in for the rd UI DSL (bedsl): the outcome of a validation rule, and margins. */
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeMargins
import com.jetbrains.ide.model.uiautomation.ValidationStates

class ValidationCheckResult(val message: String? = null, val states: ValidationStates = ValidationStates.validationError)

object BeMarginsBuilder {
  fun margin(left: Int, top: Int, right: Int, bottom: Int): BeMargins = BeMargins(left, top, right, bottom)
}

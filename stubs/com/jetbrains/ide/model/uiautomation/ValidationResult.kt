/* Stand-in for the host IDE protocol model: a validation state with an optional message. */
package com.jetbrains.ide.model.uiautomation

class ValidationResult(val state: ValidationStates, val message: String? = null)
